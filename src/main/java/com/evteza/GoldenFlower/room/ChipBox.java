package com.evteza.GoldenFlower.room;

/**
 * Chip box; built with the other views, nothing opens it yet.
 */
public final class ChipBox {
    public ChipBox(WrcActivity activity) {
    }
}
