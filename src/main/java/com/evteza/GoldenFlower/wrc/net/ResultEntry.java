package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * One line of the settlement panel: a label and the amount won (negative when lost).
 */
public final class ResultEntry
{
  private String label;
  private int amount;

  static ResultEntry read(DataInputStream in) throws IOException
  {
    ResultEntry e = new ResultEntry();
    e.label = SocketMessage.readString(in);
    e.amount = in.readInt();
    return e;
  }

  public String getLabel()
  {
    return this.label;
  }

  public int getAmount()
  {
    return this.amount;
  }
}
