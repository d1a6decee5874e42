package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3012 login reply and 3551 room switched: the room id (as user id), the room name (as session
 * token) and the local player.
 */
public final class LoginResponse extends SocketMessage
{
  private int userId;
  private String sessionToken;
  private PlayerInfo playerInfo;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.userId = in.readInt();
    this.sessionToken = readString(in);
    this.playerInfo = PlayerInfo.read(in);
  }

  public int getUserId()
  {
    return this.userId;
  }

  public String getSessionToken()
  {
    return this.sessionToken;
  }

  public PlayerInfo getPlayerInfo()
  {
    return this.playerInfo;
  }
}
