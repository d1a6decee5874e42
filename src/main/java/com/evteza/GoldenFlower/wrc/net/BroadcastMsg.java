/*
 * Decodes a broadcast body in a fixed order: a type byte, three ints for scope, room id and user
 * id, then the message and extra strings.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3804: a system broadcast. Scope 1 reaches everyone; otherwise the type (1 to 5) and the room
 * id tell where it shows.
 */
public final class BroadcastMsg extends SocketMessage
{
  private byte type;
  private int scope;
  private int roomId;
  private int userId;
  private String message;
  private String extra;

  /**
   * Each read takes its bytes from the stream in turn, so this order has to match the sender's
   * layout field by field, or every later field shifts.
   */
  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.type = in.readByte();
    this.scope = in.readInt();
    this.roomId = in.readInt();
    this.userId = in.readInt();
    this.message = readString(in);
    this.extra = readString(in);
  }

  public byte getType()
  {
    return this.type;
  }

  public int getScope()
  {
    return this.scope;
  }

  public int getRoomId()
  {
    return this.roomId;
  }

  public int getUserId()
  {
    return this.userId;
  }

  public String getMessage()
  {
    return this.message;
  }

  public String getExtra()
  {
    return this.extra;
  }
}
