package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * One room of the room list (3508, 3509). On the wire: roomId int, name String, playerCount
 * int, maxPlayers int, state byte.
 */
public final class RoomEntry
{
  private int roomId;
  private String name;

  static RoomEntry read(DataInputStream in) throws IOException
  {
    RoomEntry r = new RoomEntry();
    r.roomId = in.readInt();
    r.name = SocketMessage.readString(in);
    // Player count, maximum and state are not shown.
    in.readInt();
    in.readInt();
    in.readByte();
    return r;
  }

  /**
   * Reads an int32 count and that many rooms.
   */
  static RoomEntry[] readArray(DataInputStream in) throws IOException
  {
    RoomEntry[] list = new RoomEntry[SocketMessage.readCount(in, 1)];
    for (int i = 0; i < list.length; i++)
    {
      list[i] = read(in);
    }
    return list;
  }

  public int getRoomId()
  {
    return this.roomId;
  }

  public String getName()
  {
    return this.name;
  }
}
