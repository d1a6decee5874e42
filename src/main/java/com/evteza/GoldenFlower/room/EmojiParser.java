package com.evteza.GoldenFlower.room;

/**
 * Emoji cache of the room chat. Its chat list (ChatAdapter) is out of the build, so nothing fills
 * the cache and clear() has nothing to drop.
 */
public final class EmojiParser {
    private static final EmojiParser INSTANCE = new EmojiParser();

    public static EmojiParser getInstance() {
        return INSTANCE;
    }

    public void clear() {
    }
}
