/*
 * Holds one chat line: sender id, text, a score that ChatAdapter turns into the text color, and
 * two bitmaps of which a live custom image wins over the plain avatar. Setting the sender id also
 * fixes the type, 1 for the app's own user and 0 for anyone else, which picks the row layout.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;

import com.evteza.GoldenFlower.GameApplication;

/**
 * 辅助类-聊天消息体。
 */
public final class ChatMessage {
    private int userId;
    private Bitmap customImage;
    private int type;
    private Bitmap avatar;
    private String text;
    private int score;
    private boolean hasCustomImage = false;

    public final int getType() {
        return this.type;
    }

    public final void setUserId(int id) {
        this.userId = id;
        if (id == GameApplication.getInstance().getUserId()) {
            this.type = 1;
        } else {
            this.type = 0;
        }
    }

    public final void setAvatar(Bitmap avatarImg) {
        this.avatar = avatarImg;
    }

    public final void setText(String message) {
        this.text = message;
    }

    public final String getText() {
        return this.text;
    }

    public final void setScore(int gameScore) {
        this.score = gameScore;
    }

    public final void setCustomImage(Bitmap customImg) {
        // A null argument only clears the flag and leaves any earlier bitmap in place;
        // getDisplayAvatar checks the bitmap itself, not the flag.
        if (customImg != null) {
            this.customImage = customImg;
            this.hasCustomImage = true;
        } else {
            this.hasCustomImage = false;
        }
    }

    public final Bitmap getDisplayAvatar() {
        return (this.customImage != null && !this.customImage.isRecycled())
            ? this.customImage
            : this.avatar;
    }

    public final int getUserId() {
        return this.userId;
    }

    public final int getScore() {
        return this.score;
    }

    public final boolean getHasCustomImage() {
        return this.hasCustomImage;
    }

    /**
     * Only the custom image is recycled; the avatar reference is just dropped, leaving that bitmap
     * to whoever supplied it.
     */
    public final void recycleImages() {
        if (null != this.customImage && !this.customImage.isRecycled()) {
            this.customImage.recycle();
            this.customImage = null;
        }
        this.avatar = null;
    }
}
