package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * One round of the road board: per bet area 0 none, 1 lose, 2 win.
 */
public final class RoundRecord
{
  private int[] results;

  static RoundRecord read(DataInputStream in) throws IOException
  {
    RoundRecord r = new RoundRecord();
    r.results = SocketMessage.readInts(in);
    return r;
  }

  public int[] getResults()
  {
    return this.results;
  }

  public int getResult(int area)
  {
    return this.results[area];
  }
}
