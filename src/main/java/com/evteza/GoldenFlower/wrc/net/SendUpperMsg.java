/*
 * Decodes the dealer-queue message into the int array that readInts yields. getDealers returns
 * that same array, not a copy.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3723: the user ids of the dealer queue.
 */
public final class SendUpperMsg extends SocketMessage
{
  private int[] dealers;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.dealers = readInts(in);
  }

  public int[] getDealers()
  {
    return this.dealers;
  }
}
