package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * Emoji cache of the room chat; clear() drops it when the room closes.
 */
public final class EmojiParser {
    private static final EmojiParser INSTANCE = new EmojiParser();
    private final SparseArray<Bitmap> cache = new SparseArray<Bitmap>();

    public static EmojiParser getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        for (int i = 0; i < this.cache.size(); i++) {
            WrcActivity.recycleBitmap(this.cache.valueAt(i));
        }
        this.cache.clear();
    }
}
