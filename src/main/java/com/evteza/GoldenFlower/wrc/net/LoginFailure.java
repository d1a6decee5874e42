package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3013: login refused with an error code (100 and 103 have their own screens).
 */
public final class LoginFailure extends SocketMessage
{
  private int errorCode;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.errorCode = in.readInt();
  }

  public int getErrorCode()
  {
    return this.errorCode;
  }
}
