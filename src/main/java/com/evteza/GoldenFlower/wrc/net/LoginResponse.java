package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3012 login reply and 3551 room switched: the room id, the room name and the local player.
 */
public final class LoginResponse extends SocketMessage
{
  private int roomId;
  private String roomName;
  private PlayerInfo playerInfo;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.roomId = in.readInt();
    this.roomName = readString(in);
    this.playerInfo = PlayerInfo.read(in);
  }

  public int getRoomId()
  {
    return this.roomId;
  }

  public String getRoomName()
  {
    return this.roomName;
  }

  public PlayerInfo getPlayerInfo()
  {
    return this.playerInfo;
  }
}
