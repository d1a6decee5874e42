package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3501: the reply to the local dealer application, result 0 to 4 and the queue position.
 */
public final class SeatListMsg extends SocketMessage
{
  private int result;
  private int position;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.result = in.readInt();
    this.position = in.readInt();
  }

  public int getResult()
  {
    return this.result;
  }

  public int getPosition()
  {
    return this.position;
  }
}
