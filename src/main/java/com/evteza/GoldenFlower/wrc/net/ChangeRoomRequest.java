/*
 * Serializes a room switch as the inherited request fields followed by the target room id as a
 * four-byte int.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 3550: switch to another room.
 */
public final class ChangeRoomRequest extends RoomRequest
{
  private int roomId;

  public void setRoomId(int roomId)
  {
    this.roomId = roomId;
  }

  @Override
  protected void writeBody(DataOutputStream out) throws IOException
  {
    super.writeBody(out);
    out.writeInt(this.roomId);
  }
}
