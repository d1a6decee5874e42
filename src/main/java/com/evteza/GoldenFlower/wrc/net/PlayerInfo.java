package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * A player as the server describes him inside room messages. User id 0 marks an empty seat.
 */
public final class PlayerInfo
{
  private int userId;
  private String nickname;
  private byte sex;
  private int coins;
  private int rechargeCoins;
  private byte rank;
  private int state;

  static PlayerInfo read(DataInputStream in) throws IOException
  {
    PlayerInfo p = new PlayerInfo();
    p.userId = in.readInt();
    p.nickname = SocketMessage.readString(in);
    p.sex = in.readByte();
    p.coins = in.readInt();
    p.rechargeCoins = in.readInt();
    p.rank = in.readByte();
    p.state = in.readInt();
    return p;
  }

  /**
   * Reads an int32 count and that many players.
   */
  static PlayerInfo[] readArray(DataInputStream in) throws IOException
  {
    PlayerInfo[] list = new PlayerInfo[SocketMessage.readCount(in, 1)];
    for (int i = 0; i < list.length; i++)
    {
      list[i] = read(in);
    }
    return list;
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

  public int getRechargeCoins()
  {
    return this.rechargeCoins;
  }

  /**
   * The rank badge level, 0 for none, 1 to 4.
   */
  public byte getRank()
  {
    return this.rank;
  }

  /**
   * The user state (SeatView keeps it in its countdown field).
   */
  public int getCountdown()
  {
    return this.state;
  }
}
