/*
 * Decodes the road-list message: readBody reads a count through readCount, then that many
 * RoundRecords one after another, and getPaths returns the array it filled.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3505: the road list, the last rounds' results (the server sends 10).
 */
public final class PathListMsg extends SocketMessage
{
  private RoundRecord[] paths;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.paths = new RoundRecord[SocketMessage.readCount(in, 1)];
    for (int i = 0; i < this.paths.length; i++)
    {
      this.paths[i] = RoundRecord.read(in);
    }
  }

  public RoundRecord[] getPaths()
  {
    return this.paths;
  }
}
