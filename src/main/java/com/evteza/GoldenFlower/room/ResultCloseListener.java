/*
 * Lets the result panel's close button hide the panel and reset its amounts.
 */
package com.evteza.GoldenFlower.room;

/**
 * 关闭结算面板事件
 */
final class ResultCloseListener implements ButtonListener {
    final ResultPanel panel;

    ResultCloseListener(ResultPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onButtonClicked() {
        this.panel.close();
    }
}
