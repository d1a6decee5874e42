package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3764: the reply to adding a fan as friend, 0 ok.
 */
public final class FansAddResultMsg extends SocketMessage
{
  private int result;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.result = in.readInt();
  }

  public int getResult()
  {
    return this.result;
  }
}
