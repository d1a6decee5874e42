/*
 * Each click sends player state 1 over the activity's network session and changes no local state.
 */
package com.evteza.GoldenFlower.room;

/**
 * 上庄 button: applies for the banker seat.
 */
final class SzButtonAction implements ButtonListener {
    private final WrcInfoPanel panel;

    SzButtonAction(WrcInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onButtonClicked() {
        this.panel.activity.getGame().getNetSession().sendPlayerState((byte) 1);
    }
}
