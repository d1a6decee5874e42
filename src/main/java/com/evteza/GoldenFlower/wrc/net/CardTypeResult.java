/*
 * Decodes an int array of card-type multipliers and then one int index, both returned unchanged by
 * the getters.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3014: the card-type multipliers and the index of the current one.
 */
public final class CardTypeResult extends SocketMessage
{
  private int[] multipliers;
  private int index;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.multipliers = readInts(in);
    // This int is read only after readInts has taken the whole array, so on the wire it follows
    // the last multiplier.
    this.index = in.readInt();
  }

  public int[] getMultipliers()
  {
    return this.multipliers;
  }

  public int getIndex()
  {
    return this.index;
  }
}
