/*
 * Carries a voice message's url in both directions. writeBody sends RoomRequest's user id and
 * table id, then the url, and readBody reads the same three fields in that order.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 3780 both ways: the url of an uploaded voice message and its sender.
 */
public final class VoiceChatMsg extends RoomRequest
{
  private String url;

  public void setUrl(String url)
  {
    this.url = url;
  }

  /**
   * The sender is the inherited user id, so on an outgoing message it is whatever setUserId
   * stored.
   */
  public int getSender()
  {
    return this.userId;
  }

  public String getUrl()
  {
    return this.url;
  }

  @Override
  protected void writeBody(DataOutputStream out) throws IOException
  {
    super.writeBody(out);
    writeString(out, this.url);
  }

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    super.readBody(in);
    this.url = readString(in);
  }
}
