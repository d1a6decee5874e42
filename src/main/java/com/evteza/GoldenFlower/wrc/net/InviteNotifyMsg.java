package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3621: news about a co-dealer invitation. The result code tells what happened (0 invited,
 * 101 to 114 the outcomes), between the inviting (src) and the invited (dst) user.
 */
public final class InviteNotifyMsg extends SocketMessage
{
  private int result;
  private int srcUserId;
  private String srcName;
  private int dstUserId;
  private String dstName;
  private int amount;
  private int assets;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.result = in.readInt();
    this.srcUserId = in.readInt();
    this.srcName = readString(in);
    this.dstUserId = in.readInt();
    this.dstName = readString(in);
    this.amount = in.readInt();
    this.assets = in.readInt();
  }

  public int getResult()
  {
    return this.result;
  }

  public int getSrcUserId()
  {
    return this.srcUserId;
  }

  public String getSrcName()
  {
    return this.srcName;
  }

  public int getDstUserId()
  {
    return this.dstUserId;
  }

  public String getDstName()
  {
    return this.dstName;
  }

  public int getAmount()
  {
    return this.amount;
  }

  public int getAssets()
  {
    return this.assets;
  }
}
