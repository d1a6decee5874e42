package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3724: one or two dealers added to (action 1) or removed from the queue; a second id of 0 or less is none.
 */
public final class SendSingleMsg extends SocketMessage
{
  private int action;
  private int userId;
  private int secondUserId;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.action = in.readInt();
    this.userId = in.readInt();
    this.secondUserId = in.readInt();
  }

  public int getAction()
  {
    return this.action;
  }

  public int getUserId()
  {
    return this.userId;
  }

  public int getSecondUserId()
  {
    return this.secondUserId;
  }
}
