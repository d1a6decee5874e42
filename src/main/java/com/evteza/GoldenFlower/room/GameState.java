package com.evteza.GoldenFlower.room;

/**
 * Phases of the banker room; ZHJA_SIT is the banker (庄家) taking the seat.
 */
public enum GameState {
    STATE_LOADING, STATE_WAITING, STATE_ZHJA_SIT, STATE_DEAL, STATE_ADD, STATE_OPEN, STATE_END
}
