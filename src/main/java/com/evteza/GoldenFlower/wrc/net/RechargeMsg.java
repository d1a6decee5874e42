/*
 * Decodes the recharge success reply, whose body is a single big-endian int, the new recharge coin
 * total, kept for getRechargeCoins.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3751: recharge succeeded; the new recharge coins.
 */
public final class RechargeMsg extends SocketMessage
{
  private int rechargeCoins;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.rechargeCoins = in.readInt();
  }

  public int getRechargeCoins()
  {
    return this.rechargeCoins;
  }
}
