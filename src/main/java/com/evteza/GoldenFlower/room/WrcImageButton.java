/*
 * Implements a bitmap button with normal, pressed and disabled states. The constructor loads the
 * images and builds screen-space touch bounds from the layout position. draw picks the image by
 * state, and onTouch moves between states, firing the listener only when a press is released
 * inside the bounds.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evteza.GoldenFlower.game.ScreenUtil;

/**
 * 炸金花 - 图像按钮
 */
public final class WrcImageButton {
    private WrcActivity activity;
    private Bitmap normalImage = null;
    private Bitmap pressedImage = null;
    private Bitmap disabledImage = null;
    private int state = 0; // 0=正常，1=高亮，2=禁用

    /**
     * Screen pixels: the layout position is converted by ScreenUtil, and the size is the normal
     * bitmap's pixel size, so touch coordinates must be in screen space.
     */
    public Rect bounds;
    private ButtonListener listener;
    private int x, y;


    public WrcImageButton(WrcActivity activity, int normalId, int pressedId, int btnX, int btnY, ButtonListener callback) {
        this.activity = activity;
        normalImage = activity.loadBitmap(normalId);
        if (pressedId != 0) {
            pressedImage = activity.loadBitmap(pressedId);
        } else {
            // A pressedId of 0 reuses the normal image, so the press gives no visual change while
            // still working as a click.
            pressedImage = normalImage;
        }

        // 不设置禁用图片
        disabledImage = null;

        listener = callback;
        x = btnX;
        y = btnY;
        int posX = ScreenUtil.toScreenX(btnX);
        int posY = ScreenUtil.toScreenY(btnY);
        int wd = normalImage.getWidth();
        int hgt = normalImage.getHeight();

        bounds = new Rect();
        bounds.set(posX, posY, wd+posX, hgt+posY);

    }

    public final void draw(Canvas canvas, Paint paint) {
        Bitmap image = normalImage;

        switch (state) {
        case 0:
            image = normalImage;
            break;

        case 1:
            image = pressedImage;
            break;

        case 2:
            image = disabledImage;
            break;

        default:
            image = normalImage;
            break;
        }

        // Draws at the stored layout position rather than at the converted bounds origin.
        activity.getPainter().drawBitmap(image, x, y, canvas, paint);
    }

    /**
     * Returns true when the event is consumed: a press inside the bounds, or a release inside
     * after a press. Any other release resets the state to 0, so dragging out before lifting
     * cancels the click. State 2 ignores every touch.
     */
    public final boolean onTouch(int x, int y, boolean isTouching) {
        if (state != 2) {
            if (isTouching) {
                if (bounds.contains(x, y)) {
                    state = 1;
                    return true;
                }
            } else {
                if (state == 1) {
                    if (bounds.contains(x, y)) {
                        // The state is reset before the listener runs, so a listener that disables
                        // the button is not overwritten.
                        state = 0;
                        listener.onButtonClicked();
                        return true;
                    }
                }

                state = 0;
            }
        }

        return false;
    }

}
