/*
 * Decodes a body that holds a single int, the queue position, and returns it unchanged from
 * getPosition.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3510: the local player's place in the dealer queue.
 */
public final class ChangeSeatMsg extends SocketMessage
{
  private int position;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.position = in.readInt();
  }

  public int getPosition()
  {
    return this.position;
  }
}
