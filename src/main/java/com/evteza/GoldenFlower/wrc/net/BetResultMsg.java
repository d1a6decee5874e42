/*
 * Decodes a body made only of a RoomEntry array, which RoomEntry.readArray reads and getResult
 * returns unchanged.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3508: the room list, the reply to 3507.
 */
public final class BetResultMsg extends SocketMessage
{
  private RoomEntry[] result;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.result = RoomEntry.readArray(in);
  }

  public RoomEntry[] getResult()
  {
    return this.result;
  }
}
