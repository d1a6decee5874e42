/*
 * Decodes the room-list refresh. RoomEntry.readArray reads a count and that many rooms, keeping
 * only each room's id and name.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3509: the room list, pushed as a refresh.
 */
public final class SeatStateMsg extends SocketMessage
{
  private RoomEntry[] seats;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.seats = RoomEntry.readArray(in);
  }

  public RoomEntry[] getSeats()
  {
    return this.seats;
  }
}
