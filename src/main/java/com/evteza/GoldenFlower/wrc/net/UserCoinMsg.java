/*
 * Decodes a coin update as three big-endian ints: user id, coins, then recharge coins. All three
 * are ints, so reading them in another order would swap values without any error.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3703: a user's coins and recharge coins after a change.
 */
public final class UserCoinMsg extends SocketMessage
{
  private int userId;
  private int coins;
  private int rechargeCoins;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.userId = in.readInt();
    this.coins = in.readInt();
    this.rechargeCoins = in.readInt();
  }

  public int getUserId()
  {
    return this.userId;
  }

  public int getCoins()
  {
    return this.coins;
  }

  public int getRechargeCoins()
  {
    return this.rechargeCoins;
  }
}
