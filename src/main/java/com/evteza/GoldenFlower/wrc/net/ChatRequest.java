/*
 * Serializes a chat line as the inherited request fields followed by the text, which writeString
 * encodes.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 3800: a line of room chat.
 */
public final class ChatRequest extends RoomRequest
{
  private String text;

  public void setText(String text)
  {
    this.text = text;
  }

  @Override
  protected void writeBody(DataOutputStream out) throws IOException
  {
    super.writeBody(out);
    writeString(out, this.text);
  }
}
