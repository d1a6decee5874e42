package com.evteza.GoldenFlower.wrc.net;

import java.io.DataOutputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3011: login to the room server. The table id is -1 on the lobby server.
 */
public final class LoginRequest extends SocketMessage
{
  private int userId;
  private int tableId;
  private String sessionId;
  private String version;
  private int onlineQueryId;

  public void setUserId(int userId)
  {
    this.userId = userId;
  }

  public void setTableId(int tableId)
  {
    this.tableId = tableId;
  }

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
    out.writeInt(this.userId);
    out.writeInt(this.tableId);
    writeString(out, this.sessionId);
    writeString(out, this.version);
    out.writeInt(this.onlineQueryId);
  }
}
