/*
 * Draws integers from digit-strip bitmaps, in which digit d sits at offset d times the cell width.
 * Each digit is copied into a fixed-size destination rect that steps across the canvas. Source
 * cells are sized in layout units times the ScreenUtil scale factors, while destination rects and
 * positions stay in layout units. srcRect and dstRect are scratch rects shared by every method, so
 * calls must not overlap.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.game.ScreenUtil;

/**
 * 炸金花 - 数字输出器
 */
public final class WrcNumberDrawer {
    private WrcActivity activity;
    private Rect srcRect, dstRect;
    private float scaleX, scaleY;
    // 普通数字
    private Bitmap digits, digitsSuffix; // 数字图像，数字图像尾缀
    private float digitWidth, digitHeight; // 单个数字子图尺寸
    
    // 白色数字
    private Bitmap whiteDigits, whiteDigitsSuffix; // 白色数字图像，白色数字图像尾缀
    private float whiteDigitWidth, whiteDigitHeight; // 单个白色数字子图尺寸
    
    // 计时数字
    private Bitmap timeDigits;
    private float timeDigitWidth, timeDigitHeight;	// 数字图像尺寸

    // pd 数字
    private Bitmap pdDigits; // pd 数字图像
    private float pdDigitWidth, pdDigitHeight; // pd 数字子图尺寸

    // bl 数字及乘号
    private Bitmap blDigits, timesSign; // bl 数字图像，乘号图像
    private float blDigitWidth, blDigitHeight; // bl 数字子图尺寸

    public WrcNumberDrawer(WrcActivity activity) {
        this.activity = activity;
        scaleX = ScreenUtil.scaleX;
        scaleY = ScreenUtil.scaleY;
        
        // 计时数字
        timeDigits = activity.loadBitmap(R.drawable.wrc_num_time);
        timeDigitWidth = 22 * scaleX;
        timeDigitHeight = 32 * scaleY;

        // 普通数字
        digits = activity.loadBitmap(R.drawable.wrc_num);
        digitsSuffix = activity.loadBitmap(R.drawable.wrc_num_w);
        digitWidth = 18 * scaleX;
        digitHeight = 28 * scaleY;
        
        // 白色数字
        whiteDigits= activity.loadBitmap(R.drawable.wrc_num_white);
        whiteDigitsSuffix = activity.loadBitmap(R.drawable.wrc_num_whitew);
        whiteDigitWidth = 17 * scaleX;
        whiteDigitHeight = 24 * scaleY;

        // pd 数字
        pdDigits = activity.loadBitmap(R.drawable.wrc_num_pd);
        pdDigitWidth = 12 * scaleX;
        pdDigitHeight = 21 * scaleY;

        // bl 数字及乘号
        blDigits = activity.loadBitmap(R.drawable.wrc_num_bl);
        timesSign = activity.loadBitmap(R.drawable.wrc_num_chenghao);
        blDigitWidth = 18 * scaleX;
        blDigitHeight = 28 * scaleY;

        srcRect = new Rect();
        dstRect = new Rect();
    }
    
    public final void drawNumber(int num, int x, int y, Canvas canvas, Paint paint) {
        int wd = 18; // 数字图宽度
        int totalWidth;
        String numStr = String.valueOf(num);
        int len = numStr.length();
        // The total width includes the 28-unit suffix image, so digits and suffix are centred
        // together; for example 3 digits give 18 * 3 + 28 = 82, so drawing starts at x - 41.
        totalWidth = wd * len + 28;
        x = x - totalWidth / 2; // 使筹码数字水平居中

        for (int idx = 0; idx < len; ++idx) {
            // Subtracting the code of '0' gives the digit index; codes above '9' are skipped.
            int digit = numStr.charAt(idx) - 0x30;
            if (digit > 9) {
                continue;
            }

            // Example: digit 7 at scaleX 1.5 uses cell width 27, so the source spans 189 to 216.
            int ofsX = (int) (digit * digitWidth);
            srcRect.set(ofsX, 0, (int) (ofsX + digitWidth), (int) digitHeight);
            dstRect.set(x, y, x + wd, y + 28);
            activity.getPainter().drawBitmap(digits, srcRect, dstRect, canvas, paint);
            x += wd;
        }

        // The suffix image is placed directly after the last digit drawn.
        activity.getPainter().drawBitmap(digitsSuffix, x, y, canvas, paint);
    }

    public final void drawTimeNumber(int num, Canvas canvas, Paint paint) {
        int wd = 22;
        int totalWidth;
        int x, y = 86;
        String numStr = String.valueOf(num);
        int len = numStr.length();
        totalWidth = wd * len;
        // Centred on x 502 at y 86 with no suffix, so the width counts the digits only.
        x = 502 - totalWidth / 2; // 使筹码数字水平居中

        for (int idx = 0; idx < len; ++idx) {
            int digit = numStr.charAt(idx) - 0x30;
            if (digit > 9) {
                continue;
            }

            int ofsX = (int) (digit * timeDigitWidth);
            srcRect.set(ofsX, 0, (int) (ofsX + timeDigitWidth), (int) timeDigitHeight);
            dstRect.set(x, y, x + wd, y + 32);
            activity.getPainter().drawBitmap(timeDigits, srcRect, dstRect, canvas, paint);
            x += wd;
        }
    }
    
    public final void drawWhiteNumber(int num, int x, int y, Canvas canvas, Paint paint) {
    	int wd = 17; // 数字图宽度
    	int totalWidth;
    	String numStr = String.valueOf(num);
    	int len = numStr.length();
    	// 24 units are added for the white suffix image so that both are centred together.
    	totalWidth = wd * len + 24;
    	x = x - totalWidth / 2; // 使筹码数字水平居中
    	
    	for (int idx = 0; idx < len; ++idx) {
    		int digit = numStr.charAt(idx) - 0x30;
    		if (digit > 9) {
    			continue;
    		}
    		
    		int ofsX = (int) (digit * whiteDigitWidth);
    		srcRect.set(ofsX, 0, (int) (ofsX + whiteDigitWidth), (int) whiteDigitHeight);
    		dstRect.set(x, y, x + wd, y + 24);
    		activity.getPainter().drawBitmap(whiteDigits, srcRect, dstRect, canvas, paint);
    		x += wd;
    	}
    	
    	activity.getPainter().drawBitmap(whiteDigitsSuffix, x, y, canvas, paint);
    }

    public final void drawPdNumber(int num, Canvas canvas, Paint paint) {
        int wd = 12;
        int totalWidth;
        int x, y = 14;
        String numStr = String.valueOf(num);
        int len = numStr.length();
        totalWidth = wd * len;
        // Centred on x 712 at y 14 with no suffix.
        x = 712 - totalWidth / 2; // 使筹码数字水平居中

        for (int idx = 0; idx < len; ++idx) {
            int digit = numStr.charAt(idx) - 0x30;
            if (digit > 9) {
                continue;
            }

            int ofsX = (int) (digit * pdDigitWidth);
            srcRect.set(ofsX, 0, (int) (ofsX + pdDigitWidth), (int) pdDigitHeight);
            dstRect.set(x, y, x + wd, y + 21);
            activity.getPainter().drawBitmap(pdDigits, srcRect, dstRect, canvas, paint);
            x += wd;
        }
    }

    public final void drawNumberWithPrefix(int num, int x, int y, Canvas canvas, Paint paint) {
        final int wd = 18; // 数字图宽度
        String numStr = String.valueOf(num);
        int len = numStr.length();
        // The times sign is drawn at x and the digits start 15 units to its right, so this number
        // is left-aligned rather than centred.
        activity.getPainter().drawBitmap(timesSign, x, y, canvas, paint);
        x += 15;

        for (int idx = 0; idx < len; ++idx) {
            int digit = numStr.charAt(idx) - 0x30;
            if (digit > 9) {
                continue;
            }

            int ofsX = (int) (digit * blDigitWidth);
            srcRect.set(ofsX, 0, (int) (ofsX + blDigitWidth), (int) blDigitHeight);
            dstRect.set(x, y, x + wd, y + 28);
            activity.getPainter().drawBitmap(blDigits, srcRect, dstRect, canvas, paint);
            x += wd;
        }
    }

}
