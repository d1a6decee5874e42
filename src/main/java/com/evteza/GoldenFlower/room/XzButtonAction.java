package com.evteza.GoldenFlower.room;

/**
 * 下庄 button: resigns the banker seat or leaves the queue.
 */
final class XzButtonAction implements ButtonListener {
    private final WrcInfoPanel panel;

    XzButtonAction(WrcInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onButtonClicked() {
        this.panel.activity.getGame().getNetSession().sendPlayerState((byte) 0);
    }
}
