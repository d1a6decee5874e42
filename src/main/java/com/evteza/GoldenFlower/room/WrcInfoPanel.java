/*
 * Draws the room's top information area and routes touches to it. The area holds the pd button
 * with its count, the room name or room panel, the condition text, either the sz or the xz button
 * depending on player state, a hint while waiting, and the bighorn button with its tip. setChips
 * formats the chip value into balanceText and conditionText, and setTip measures, truncates and
 * positions the tip ahead of time, so draw only reads these cached strings. onTouch offers an
 * event to each control in a fixed order and stops at the first one that consumes it.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.game.ScreenUtil;
import com.evteza.GoldenFlower.game.TouchArea;

/**
 * 炸金花 - 游戏信息面板
 */
public final class WrcInfoPanel {
    WrcActivity activity;
    private Paint paint;
    private Rect rect;
    private RoomInfoPanel roomPanel;
    
    private Bitmap guapaiImage;
    private int guapaiCount;

    private WrcImageButton bighornButton, pdButton;
    private WrcImageButton szButton, xzButton;
    private TouchArea firstArea, secondArea, thirdArea;
    private TouchArea fourthArea, fifthArea, exitArea;

    private String nameText;
    private String balanceText;
    private String conditionText;
    /**
     * Package-private so it can be read directly inside the package; setChips keeps the formatted
     * texts in step with it.
     */
    int chips;
    private int maxBankerCoins;
    private int remainingRounds, totalRounds;
    private String hintText;
    private String tipText;
    private int tipX, tipY, tipColor;

    public WrcInfoPanel(WrcActivity activity) {
        this.activity = activity;
        roomPanel = new RoomInfoPanel(activity);
        
        // 房间名背景图及挂牌数字
        guapaiImage = activity.loadBitmap(R.drawable.wrc_guapai1);
        // Shows 99 until setGuapaiCount is called.
        guapaiCount = 99;

        hintText = "提示：历史是最好的老师（游戏记录）。";
        bighornButton = new WrcImageButton(activity, R.drawable.game_bighorn, 0, 12, 7, new WrcInfoPanelListener(this));
        exitArea = new TouchArea(496, 0, 596, 60, new ExitAndNotifyAction(this));
        pdButton = new WrcImageButton(activity, R.drawable.wrc_bt_pd_0, R.drawable.wrc_bt_pd_1, 618, 6, new PdButtonAction(this));
        // sz and xz share one position; draw and onTouch use the same player-state test, so only
        // one of them is visible and touchable at a time.
        szButton = new WrcImageButton(activity, R.drawable.wrc_bt_sz_0, R.drawable.wrc_bt_sz_1, 620, 88, new SzButtonAction(this));
        xzButton = new WrcImageButton(activity, R.drawable.wrc_bt_xz_0, R.drawable.wrc_bt_xz_1, 620, 88, new XzButtonAction(this));

        firstArea = new TouchArea(1, 65, 108, 135, new QuitAction(this));
        secondArea = new TouchArea(1, 136, 60, 200, new ResetAndSendAction(this));
        thirdArea = new TouchArea(1, 201, 60, 256, new InviteOrLeaveAction(this));
        fourthArea = new TouchArea(1, 258, 60, 318, new ShowResultBoardAction(this));
        fifthArea = new TouchArea(1, 320, 80, 380, new ShowResultAction(this));

        paint = new Paint();
        rect = new Rect();
    }

    public final int getChips() {
        return chips;
    }

    public final void setChips(int chips) {
        this.chips = chips;
        // Picks the largest unit the value reaches and truncates: 250000000 gives "2亿", 35000000
        // gives "3千万" and 120000 gives "1十万"; anything under 100000 is shown as plain digits.
        if (chips >= 100000000) {
            balanceText = (chips / 100000000) + "亿";
        } else {
            if (chips >= 10000000) {
                balanceText = (chips / 10000000) + "千万";
            } else {
                if (chips >= 1000000) {
                    balanceText = (chips / 1000000) + "百万";
                } else {
                    if (chips >= 100000) {
                        balanceText = (chips / 100000) + "十万";
                    } else {
                        balanceText = Integer.toString(chips);
                    }
                }
            }
        }
        
        conditionText = "上庄条件：" + balanceText;
    }

    /**
     * 设置剩余及总上庄轮数
     * @param remaining 剩余轮数
     * @param total 总轮数
     */
    public final void setRounds(int remaining, int total) {
    	remainingRounds = remaining;
    	totalRounds = total;
    }

	public final void draw(Canvas canvas, Paint paint) {
		// 绘制 pd 按钮
		pdButton.draw(canvas, paint);

		// 绘制挂牌数字
		activity.getGame().getNumberDrawer().drawPdNumber(guapaiCount, canvas, paint);

		// The room panel replaces the name plate while loading or while the panel is active.
		if (activity.getGame().getState() == GameState.STATE_LOADING || roomPanel.isActive()) {
			// 绘制房间面板
			roomPanel.draw(canvas, paint);
		} else {
			// 绘制房间名背景
			activity.getPainter().drawBitmap(guapaiImage, 502.0f, 0.0f, canvas, paint);

			// 绘制房间名称
			paint.setTextSize(ScreenUtil.scaleTextSize(20));
			paint.setColor(0xfffffc3a);
			activity.getPainter().drawText(nameText, 516.0f, 35.0f, canvas, paint);
		}

		// 绘制上庄条件
		paint.setColor(0xff360200);
		paint.setTextSize(ScreenUtil.scaleTextSize(18));
		activity.getPainter().drawText(conditionText, 625.0f, 78.0f, canvas, paint);

		// 绘制上庄/下庄按钮
		if (activity.getGame().getPlayerState().canJoin()) {
			szButton.draw(canvas, paint);
		} else if (activity.getGame().getPlayerState().needsAction()) {
			xzButton.draw(canvas, paint);
		}

		// 绘制提示文字
		if (activity.getGame().getState() == GameState.STATE_WAITING) {

			paint.setTextSize(ScreenUtil.scaleTextSize(24));
			paint.setColor(0xffffffff);
			activity.getPainter().drawText(hintText, 190.0f, 324.0f, canvas, paint);
		}

		// 绘制大喇叭按钮
		if (!activity.hornHidden) {
			bighornButton.draw(canvas, paint);

			if (tipText != null) {
				if (tipColor == 0) {
					paint.setColor(0xfffffb00);
				} else {
					paint.setColor(0xfff1e7ff);
				}

				// 绘制大喇叭上的文字
				paint.setTextSize(ScreenUtil.scaleTextSize(18));
				activity.getPainter().drawText(tipText, tipX, tipY, canvas, paint);
			}
		}

	}

    public final void setTip(String tip, int color) {
        if (tip != null) {
            int len = tip.length();
            // Measures with the unscaled size 18. If the whole tip is wider than 410, the shortest
            // prefix whose width exceeds 410 is kept and ".." is appended.
            int tipWidth = 432;
            int maxWidth = tipWidth - 22;
            paint.setTextSize(18f);
            paint.getTextBounds(tip, 0, len, rect);
            int wd = rect.width();
            int hgt = rect.height();
            
            if (wd > maxWidth) {
                for (int idx = 1; idx < len; ++idx) {
                    paint.getTextBounds(tip, 0, idx, rect);
                    if (rect.width() > maxWidth) {
                        tip = tip.substring(0, idx) + "..";
                        break;
                    }
                }
            }

            int bottomHeight = 34;
            int startX = 60;
            tipX = startX;
            // Centres the text height in a 34-unit strip above baseline 42; for example a height
            // of 14 gives 42 - (34 - 14) / 2 = 32.
            tipY = 42 - (bottomHeight - hgt) / 2;
            tipText = tip;
        }
        
        // The colour is updated even for a null tip, which keeps the previous text shown in the
        // new colour.
        tipColor = color;
    }

    /**
     * 设置房间名称
     * @param name
     *            房间名称
     */
    public final void setName(String name, boolean isLock) {
        nameText = name;
        // The name is also passed to the room panel, which draws it while loading or while active.
        roomPanel.setRoom(name, isLock);
    }

	public final boolean onTouch(int x, int y, boolean isTouching) {
		if (!activity.hornHidden && bighornButton.onTouch(x, y, isTouching)) {
			return true;
		} else {
			if (activity.getGame().getPlayerState().canJoin()) {
				if (szButton.onTouch(x, y, isTouching)) {
					return true;
				}
			} else if (activity.getGame().getPlayerState().needsAction()) {
				if (xzButton.onTouch(x, y, isTouching)) {
					return true;
				}
			}

			// The || chain short-circuits, so the first area to consume the event wins. The exit
			// area takes part only while the room panel is inactive, and the third area is checked
			// before the second.
			return pdButton.onTouch(x, y, isTouching)
					|| (!roomPanel.isActive() && exitArea.onTouch(x, y, isTouching))
					|| firstArea.onTouch(x, y, isTouching)
					|| thirdArea.onTouch(x, y, isTouching)
					|| secondArea.onTouch(x, y, isTouching)
					|| fourthArea.onTouch(x, y, isTouching)
					|| fifthArea.onTouch(x, y, isTouching);
		}
	}

	/**
	 * 取得当前的上庄条件数额文本
	 * 
	 * @return 当前的上庄条件数额文本
	 */
	public final String getBalanceText() {
		return balanceText;
	}

    public final void setMaxBankerCoins(int coins) {
        maxBankerCoins = coins;
    }

    public final String getConditionText() {
        return conditionText;
    }

    public final void setGuapaiCount(int cnt) {
		guapaiCount = cnt;
    }
    
    public final int getGuapaiCount() {
    	return guapaiCount;
    }

    /**
     * 重置剩余上庄轮数
     */
    public final void resetRemainingRounds() {
    	// Only the remaining count is cleared; the total keeps its last value.
    	remainingRounds = 0;
    }

    public final int getRemainingRounds() {
    	return remainingRounds;
    }

    public final int getTotalRounds() {
    	return totalRounds;
    }

    /**
     * 重置房间
     */
    public final void resetRoom() {
        roomPanel.reset();
    }

}
