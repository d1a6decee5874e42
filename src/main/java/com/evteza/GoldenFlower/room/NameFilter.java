package com.evteza.GoldenFlower.room;

/**
 * Filters names before seats draw them; a missing name becomes empty text.
 */
public final class NameFilter {
    public String filter(String text) {
        return text == null ? "" : text;
    }
}
