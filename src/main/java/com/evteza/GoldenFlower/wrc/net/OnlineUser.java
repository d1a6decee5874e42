package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * One user of the room's online list (3721), offered for a co-dealer invitation.
 */
public final class OnlineUser
{
  private int userId;
  private String nickname;
  private byte sex;
  private int coins;
  private byte rank;

  static OnlineUser read(DataInputStream in) throws IOException
  {
    OnlineUser u = new OnlineUser();
    u.userId = in.readInt();
    u.nickname = SocketMessage.readString(in);
    u.sex = in.readByte();
    u.coins = in.readInt();
    u.rank = in.readByte();
    return u;
  }

  public int getUserId()
  {
    return this.userId;
  }

  public String getNickname()
  {
    return this.nickname;
  }

  public byte getSex()
  {
    return this.sex;
  }

  public int getCoins()
  {
    return this.coins;
  }

  public byte getRank()
  {
    return this.rank;
  }
}
