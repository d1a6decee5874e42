/*
 * Serializes an add-fan request: the inherited request fields come first, then the fan's user id
 * as a four-byte int.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 3763: add a fan as friend.
 */
public final class AddFanRequest extends RoomRequest
{
  private int fansId;

  public void setFansId(int fansId)
  {
    this.fansId = fansId;
  }

  @Override
  protected void writeBody(DataOutputStream out) throws IOException
  {
    super.writeBody(out);
    out.writeInt(this.fansId);
  }
}
