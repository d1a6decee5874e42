package com.evteza.GoldenFlower.wrc.net;

import java.io.DataOutputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * A request that carries only the room id; the server knows the user by the connection. Used
 * for the heartbeat, list requests, red packet, leave and horn.
 */
public final class RequestMsg extends SocketMessage
{
  private final int tableId;

  public RequestMsg(int tableId)
  {
    this.tableId = tableId;
  }

  @Override
  protected void writeBody(DataOutputStream out) throws IOException
  {
    out.writeInt(this.tableId);
  }
}
