/*
 * Serializes an answer to an invitation: the inherited request fields, the target user id as an
 * int, then the reply as one byte.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 3622: the answer to an invitation, 1 accept, 0 reject.
 */
public final class InviteReplyRequest extends RoomRequest
{
  private int targetId;
  private byte reply;

  public void setTargetId(int targetId)
  {
    this.targetId = targetId;
  }

  public void setReply(byte reply)
  {
    this.reply = reply;
  }

  @Override
  protected void writeBody(DataOutputStream out) throws IOException
  {
    super.writeBody(out);
    out.writeInt(this.targetId);
    // writeByte puts out only the low eight bits, so the reply takes exactly one byte.
    out.writeByte(this.reply);
  }
}
