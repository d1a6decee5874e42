package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 3760 out / 3761 in: a gift from the user (sender) to a target user (receiver).
 */
public final class GiftMsg extends RoomRequest
{
  private int giftId;
  private int giftCount;
  private int targetId;

  /**
   * Resets the gift fields to one gift of nothing to nobody; the setters follow.
   */
  public void prepare()
  {
    this.giftId = 0;
    this.giftCount = 1;
    this.targetId = 0;
  }

  public void setGiftId(int giftId)
  {
    this.giftId = giftId;
  }

  public void setGiftCount(int giftCount)
  {
    this.giftCount = giftCount;
  }

  public void setTargetId(int targetId)
  {
    this.targetId = targetId;
  }

  public int getSenderId()
  {
    return this.userId;
  }

  public int getReceiverId()
  {
    return this.targetId;
  }

  public int getGiftId()
  {
    return this.giftId;
  }

  @Override
  protected void writeBody(DataOutputStream out) throws IOException
  {
    super.writeBody(out);
    out.writeInt(this.giftId);
    out.writeInt(this.giftCount);
    out.writeInt(this.targetId);
  }

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    super.readBody(in);
    this.giftId = in.readInt();
    this.giftCount = in.readInt();
    this.targetId = in.readInt();
  }
}
