/*
 * Decodes the whole body as one PlayerInfo array through PlayerInfo.readArray; getDealers returns
 * that same array, not a copy.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3503: the players in the dealer queue.
 */
public final class DealerListMsg extends SocketMessage
{
  private PlayerInfo[] dealers;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.dealers = PlayerInfo.readArray(in);
  }

  public PlayerInfo[] getDealers()
  {
    return this.dealers;
  }
}
