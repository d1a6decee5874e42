package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * Start of every user request in a room: the user id, then the table id (the room id the server
 * assigned; the table to join in the login). Subclasses write and read their own fields after
 * these two.
 */
abstract class RoomRequest extends SocketMessage
{
  protected int userId;
  protected int tableId;

  public void setUserId(int userId)
  {
    this.userId = userId;
  }

  public void setTableId(int tableId)
  {
    this.tableId = tableId;
  }

  @Override
  protected void writeBody(DataOutputStream out) throws IOException
  {
    out.writeInt(this.userId);
    out.writeInt(this.tableId);
  }

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.userId = in.readInt();
    this.tableId = in.readInt();
  }
}
