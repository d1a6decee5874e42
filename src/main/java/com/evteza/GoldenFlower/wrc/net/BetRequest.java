/*
 * Serializes a bet as the inherited request fields followed by one chip byte and one area byte.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 3600: a bet of one chip on one area.
 */
public final class BetRequest extends RoomRequest
{
  private byte chip;
  private byte area;

  public void setChip(byte chip)
  {
    this.chip = chip;
  }

  public void setArea(byte area)
  {
    this.area = area;
  }

  @Override
  protected void writeBody(DataOutputStream out) throws IOException
  {
    super.writeBody(out);
    // Chip is written before area; swapping these two writes changes the byte layout.
    out.writeByte(this.chip);
    out.writeByte(this.area);
  }
}
