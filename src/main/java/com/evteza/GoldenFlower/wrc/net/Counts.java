package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the int32 count in front of an object array, refusing one the frame cannot hold.
 */
final class Counts
{
  private Counts()
  {
  }

  static int read(DataInputStream in) throws IOException
  {
    int n = in.readInt();
    if ((n < 0) || (n > in.available()))
    {
      throw new IOException("bad count " + n);
    }
    return n;
  }
}
