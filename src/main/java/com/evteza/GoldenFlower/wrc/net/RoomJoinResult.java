package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3553: room switch failed, with a code 0 to 4 (NetworkManager holds a text for each).
 */
public final class RoomJoinResult extends SocketMessage
{
  private int result;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.result = in.readInt();
  }

  public int getResult()
  {
    return this.result;
  }
}
