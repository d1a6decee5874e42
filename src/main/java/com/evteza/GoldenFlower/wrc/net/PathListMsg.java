package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3505: the road list, the last rounds' results. It always holds at least 10 records, empty
 * ones added after those the server sent, since the road board reads 10.
 */
public final class PathListMsg extends SocketMessage
{
  private RoundRecord[] paths;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    int n = SocketMessage.readCount(in, 1);
    this.paths = new RoundRecord[Math.max(n, 10)];
    for (int i = 0; i < this.paths.length; i++)
    {
      this.paths[i] = (i < n) ? RoundRecord.read(in) : new RoundRecord();
    }
  }

  public RoundRecord[] getPaths()
  {
    return this.paths;
  }
}
