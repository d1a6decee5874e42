package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3601: the local bet was accepted: the area (seat), the chip, the area's new amount, the bet
 * figures and the coins left.
 */
public final class BetNotifyMsg extends SocketMessage
{
  private byte seat;
  private byte chip;
  private int areaAmount;
  private int[] bets;
  private int coins;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.seat = in.readByte();
    this.chip = in.readByte();
    this.areaAmount = in.readInt();
    this.bets = readInts(in);
    this.coins = in.readInt();
  }

  public byte getSeat()
  {
    return this.seat;
  }

  public byte getChip()
  {
    return this.chip;
  }

  public int getAreaAmount()
  {
    return this.areaAmount;
  }

  public int[] getBets()
  {
    return this.bets;
  }

  public int getCoins()
  {
    return this.coins;
  }
}
