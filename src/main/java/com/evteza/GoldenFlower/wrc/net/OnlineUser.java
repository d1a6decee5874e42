package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * One user of the room's online list (3721), offered for a co-dealer invitation. On the wire:
 * userId int, nickname String, sex byte, coins int, rank byte.
 */
public final class OnlineUser
{
  private int userId;
  private String nickname;

  static OnlineUser read(DataInputStream in) throws IOException
  {
    OnlineUser u = new OnlineUser();
    u.userId = in.readInt();
    u.nickname = SocketMessage.readString(in);
    // Sex, coins and rank are not shown.
    in.readByte();
    in.readInt();
    in.readByte();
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
}
