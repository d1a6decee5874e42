package com.evteza.GoldenFlower.wrc.net;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 3011: login to the room server, with the table id to join (-1 on the lobby server).
 */
public final class LoginRequest extends RoomRequest
{
  private String sessionId;
  private String version;
  private int onlineQueryId;

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  public void setOnlineQueryId(int onlineQueryId)
  {
    this.onlineQueryId = onlineQueryId;
  }

  @Override
  protected void writeBody(DataOutputStream out) throws IOException
  {
    super.writeBody(out);
    writeString(out, this.sessionId);
    writeString(out, this.version);
    out.writeInt(this.onlineQueryId);
  }
}
