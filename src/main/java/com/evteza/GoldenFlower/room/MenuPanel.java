package com.evteza.GoldenFlower.room;

/**
 * Room menu; built with the other views, nothing opens it yet.
 */
public final class MenuPanel {
    public MenuPanel(WrcActivity activity) {
    }
}
