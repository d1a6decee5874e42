/*
 * Caches a chat row's views and the message type it was inflated for.
 */
package com.evteza.GoldenFlower.room;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 辅助类 - 记录元素。
 */
final class ChatViewHolder {
    TextView contentView;
    ImageView headView;
    int side;
}
