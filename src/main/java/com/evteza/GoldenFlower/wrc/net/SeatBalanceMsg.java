package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3765: a dealer user id for the lobby's dealer list.
 */
public final class SeatBalanceMsg extends SocketMessage
{
  private int value;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.value = in.readInt();
  }

  public int getValue()
  {
    return this.value;
  }
}
