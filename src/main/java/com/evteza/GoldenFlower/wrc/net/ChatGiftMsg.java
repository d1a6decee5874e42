package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 3801: a room chat line as the server relays it (the body of 3800).
 */
public final class ChatGiftMsg extends RoomRequest
{
  private String text;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    super.readBody(in);
    this.text = readString(in);
  }

  public int getUserId()
  {
    return this.userId;
  }

  public String getText()
  {
    return this.text;
  }
}
