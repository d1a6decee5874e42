package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3702: a user's state changed; state 0 means he left, reason 1 that he was removed.
 */
public final class UserStateMsg extends SocketMessage
{
  private int userId;
  private int state;
  private int reason;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.userId = in.readInt();
    this.state = in.readInt();
    this.reason = in.readInt();
  }

  public int getUserId()
  {
    return this.userId;
  }

  public int getState()
  {
    return this.state;
  }

  public int getReason()
  {
    return this.reason;
  }
}
