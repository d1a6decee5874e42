package com.evteza.GoldenFlower.wrc.net;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 3500: the local player's dealer state request, 1 to apply for dealer, 0 to resign or leave
 * the queue.
 */
public final class PlayerStateRequest extends RoomRequest
{
  private byte state;

  public void setState(byte state)
  {
    this.state = state;
  }

  @Override
  protected void writeBody(DataOutputStream out) throws IOException
  {
    super.writeBody(out);
    out.writeByte(this.state);
  }
}
