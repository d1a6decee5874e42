package com.evteza.GoldenFlower.room;

/**
 * 排队 button: asks for the banker queue and shows it.
 */
final class PdButtonAction implements ButtonListener {
    private final WrcInfoPanel panel;

    PdButtonAction(WrcInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onButtonClicked() {
        this.panel.activity.getGame().getNetSession().sendRequestSeatList();
        this.panel.activity.getGame().getScoreBoard().show();
    }
}
