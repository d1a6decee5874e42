/*
 * Decodes a round-state message into plain fields and exposes each one through a getter. readBody
 * consumes the body strictly in the server's field order: two PlayerInfo records, the round
 * counters, the card bytes, three int arrays, the dealer coin bounds, the counts, two strings and
 * the top player's fields. One read out of place shifts every field after it. The array getters
 * return the arrays held here, so a caller's changes show in this message.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3100 (status 1, betting) and 3200 (status 2, opening): the round's state. Cards hold 3 per
 * hand, the dealer's first and then the 4 areas' (0 = face down); bets the 4 area totals, then
 * the 4 own amounts; area types per area 0 none, 1 lose, 2 win. A user id of 0 is the system
 * dealer or no co-dealer.
 */
public final class RoundStartMsg extends SocketMessage
{
  private int status;
  private int countdown;
  private PlayerInfo dealer;
  /**
   * Read as a full record even when its user id is 0 for no co-dealer.
   */
  private PlayerInfo coDealer;
  private int remainingRounds;
  private int totalRounds;
  private int cardState;
  /**
   * Three bytes per hand: hand 0 is the dealer's and hands 1 to 4 are the areas'. For example,
   * area index 1's cards sit at 6, 7 and 8.
   */
  private byte[] cards;
  /**
   * Area a's total is at index a and the own amount at a + 4. For example, area 3's own amount is
   * bets[7].
   */
  private int[] bets;
  private int[] areaTypes;
  private int dealerMinCoins;
  private int dealerMaxCoins;
  private int[] trend;
  private int multiplierData;
  private int playerCount;
  private int maxPlayers;
  private String notice;
  private String tip;
  private int topUserId;
  private String topNickname;
  private int topCoins;
  private int topLevel;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.status = in.readInt();
    this.countdown = in.readInt();
    // Each PlayerInfo read consumes its whole record, nickname string included, before the
    // co-dealer record starts.
    this.dealer = PlayerInfo.read(in);
    this.coDealer = PlayerInfo.read(in);
    this.remainingRounds = in.readInt();
    this.totalRounds = in.readInt();
    this.cardState = in.readInt();
    this.cards = readBytes(in);
    this.bets = readInts(in);
    this.areaTypes = readInts(in);
    this.dealerMinCoins = in.readInt();
    this.dealerMaxCoins = in.readInt();
    this.trend = readInts(in);
    this.multiplierData = in.readInt();
    this.playerCount = in.readInt();
    this.maxPlayers = in.readInt();
    this.notice = readString(in);
    this.tip = readString(in);
    this.topUserId = in.readInt();
    this.topNickname = readString(in);
    this.topCoins = in.readInt();
    this.topLevel = in.readInt();
  }

  public int getStatus()
  {
    return this.status;
  }

  public int getCountdown()
  {
    return this.countdown;
  }

  public PlayerInfo getDealer()
  {
    return this.dealer;
  }

  public PlayerInfo getCoDealer()
  {
    return this.coDealer;
  }

  public int getRemainingRounds()
  {
    return this.remainingRounds;
  }

  public int getTotalRounds()
  {
    return this.totalRounds;
  }

  public int getCardState()
  {
    return this.cardState;
  }

  public byte[] getCards()
  {
    return this.cards;
  }

  public int[] getBets()
  {
    return this.bets;
  }

  public int[] getAreaTypes()
  {
    return this.areaTypes;
  }

  public int getDealerMinCoins()
  {
    return this.dealerMinCoins;
  }

  public int getDealerMaxCoins()
  {
    return this.dealerMaxCoins;
  }

  public int[] getTrend()
  {
    return this.trend;
  }

  public int getMultiplierData()
  {
    return this.multiplierData;
  }

  public int getPlayerCount()
  {
    return this.playerCount;
  }

  public int getMaxPlayers()
  {
    return this.maxPlayers;
  }

  public String getNotice()
  {
    return this.notice;
  }

  public String getTip()
  {
    return this.tip;
  }

  public int getTopUserId()
  {
    return this.topUserId;
  }

  public String getTopNickname()
  {
    return this.topNickname;
  }

  public int getTopCoins()
  {
    return this.topCoins;
  }

  public int getTopLevel()
  {
    return this.topLevel;
  }
}
