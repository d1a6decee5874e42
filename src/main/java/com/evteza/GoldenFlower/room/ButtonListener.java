package com.evteza.GoldenFlower.room;

/**
 * Click callback of a WrcImageButton.
 */
public interface ButtonListener {
    void onButtonClicked();
}
