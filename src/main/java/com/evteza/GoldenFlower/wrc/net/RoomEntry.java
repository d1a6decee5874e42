package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * One room of the room list (3508, 3509).
 */
public final class RoomEntry
{
  private int roomId;
  private String name;
  private int playerCount;
  private int maxPlayers;
  private byte state;

  static RoomEntry read(DataInputStream in) throws IOException
  {
    RoomEntry r = new RoomEntry();
    r.roomId = in.readInt();
    r.name = SocketMessage.readString(in);
    r.playerCount = in.readInt();
    r.maxPlayers = in.readInt();
    r.state = in.readByte();
    return r;
  }

  /**
   * Reads an int32 count and that many rooms.
   */
  static RoomEntry[] readArray(DataInputStream in) throws IOException
  {
    RoomEntry[] list = new RoomEntry[Counts.read(in)];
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

  public int getPlayerCount()
  {
    return this.playerCount;
  }

  public int getMaxPlayers()
  {
    return this.maxPlayers;
  }

  public byte getState()
  {
    return this.state;
  }
}
