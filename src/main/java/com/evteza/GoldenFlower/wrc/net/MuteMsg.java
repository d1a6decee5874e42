package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3802: a user is muted for a number of days (0 = for ever).
 */
public final class MuteMsg extends SocketMessage
{
  private int userId;
  private int days;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.userId = in.readInt();
    this.days = in.readInt();
  }

  public int getUserId()
  {
    return this.userId;
  }

  public int getDays()
  {
    return this.days;
  }
}
