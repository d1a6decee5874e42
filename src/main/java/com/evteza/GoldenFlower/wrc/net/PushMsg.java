package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3300: bet figures pushed while betting, the 4 area totals then the 4 own amounts.
 */
public final class PushMsg extends SocketMessage
{
  private int[] bets;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.bets = readInts(in);
  }

  public int[] getBets()
  {
    return this.bets;
  }
}
