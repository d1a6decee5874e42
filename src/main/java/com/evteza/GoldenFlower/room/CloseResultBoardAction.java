/*
 * Hides the result board it was built with when its button is clicked.
 */
package com.evteza.GoldenFlower.room;

/**
 * Close button of the history board.
 */
final class CloseResultBoardAction implements ButtonListener {
    private final ResultBoardView board;

    CloseResultBoardAction(ResultBoardView board) {
        this.board = board;
    }

    @Override
    public void onButtonClicked() {
        this.board.hide();
    }
}
