/*
 * Serializes a co-dealer invitation as the inherited request fields followed by the invited user's
 * id as a four-byte int.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 3620: invite a user to share the dealer seat.
 */
public final class InviteRequest extends RoomRequest
{
  private int targetId;

  public void setTargetId(int targetId)
  {
    this.targetId = targetId;
  }

  @Override
  protected void writeBody(DataOutputStream out) throws IOException
  {
    super.writeBody(out);
    out.writeInt(this.targetId);
  }
}
