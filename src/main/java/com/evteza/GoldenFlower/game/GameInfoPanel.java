package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.data.room.RoomInfo;
import com.evteza.GoldenFlower.game.model.TaskRewardInfo;

/**
 * Top information strip. It shows the base score, the "current/total" bet counter, the countdown
 * digits and the coin balance, plus at most one message line. That line sits in a panelWidth x
 * panelHeight box whose top-left corner is (172, 58).
 */
public final class GameInfoPanel {

    // 数字资源
    private Bitmap[] digitBitmaps;

    // 数字宽
    public int digitWidth;

    // 数字高
    public int digitHeight;

    // 喇叭图标
    private Bitmap speakerIcon;

    // 面板宽度
    private int panelWidth;

    // 面板高度
    private int panelHeight;

    private GameActivity activity;

    private int[] seatScores;

    private int roundNo;

    private int totalRounds;

    private String roundText;

    private int roundTextX;

    private int roundTextY;

    private int currentCount;

    private int totalCount;

    private int lastBet;

    public int balance;

    private int countdown;

    private String balanceText;

    private String scoreText;

    private int baseScore;

    private int startRound;

    public boolean taskRewardShown;

    private int winRound;

    private int rewardX;

    private int rewardY;

    private int tipX;

    private int tipY;

    private String rewardText;

    private String tipText;

    private int tipTimer;

    private int tipStyle;

    private int tipType;

    private boolean winReached;

    private boolean rewardSent;

    public GameInfoPanel(GameActivity paramGameActivity) {
        this.seatScores = new int[5];
        this.rewardText = null;
        this.tipText = null;
        // If the activity is null or already destroyed, the constructor leaves every field unset,
        // including activity. The panel should only be used when it was built from a live
        // activity.
        if ((paramGameActivity != null) && (!paramGameActivity.destroyed)) {
            this.activity = paramGameActivity;
            this.digitBitmaps = new Bitmap[10];
            // The ten digit images come from ten consecutive resource ids, so index k holds the
            // image for digit k. drawNumber relies on this order.
            for (int i = 0; i < 10; i++)
                this.digitBitmaps[i] = paramGameActivity.loadBitmap(R.drawable.game_num0 + i);
            // digitWidth is the horizontal step between drawn digits, so a three-digit countdown
            // spans 3 x 17 = 51 px.
            this.digitWidth = 17;
            this.digitHeight = 26;
            this.speakerIcon = paramGameActivity.loadBitmap(R.drawable.game_bspeaker);
            this.panelWidth = 455;
            this.panelHeight = 58;
            RoomInfo localRoomInfo = paramGameActivity.getRoomInfo();
            this.startRound = localRoomInfo.getBaseScore();
            // setBaseScore also fills scoreText, so draw has text to render right after
            // construction.
            setBaseScore(localRoomInfo.getBaseScore());
            this.totalRounds = localRoomInfo.getRoundCount();
            setBalance(GameApplication.getInstance().getCoins());
            return;
        }
    }

    /**
     * The caller's array is stored, not copied, so later changes by the caller show up in
     * getSeatScore.
     */
    public final void setSeatScores(int[] paramArrayOfInt) {
        this.seatScores = paramArrayOfInt;
    }

    /**
     * paramInt1 is the tip type and paramInt2 the number of ticks it lasts. Type 1 turns the
     * speaker button on. Type 0 clears tipText and turns it off only when the message queue has
     * nothing pending. Type 2 changes only the type and timer.
     */
    public final void setTip(int paramInt1, int paramInt2) {
        this.tipTimer = paramInt2;
        this.tipType = paramInt1;
        if (paramInt1 == 1) {
            if (this.activity.getGameController().speakerButton != null)
                this.activity.getGameController().speakerButton.setPressed(true);
        } else if ((paramInt1 == 0) && (!this.activity.getMessageQueue().hasPending())) {
            this.tipText = null;
            if (this.activity.getGameController().speakerButton != null)
                this.activity.getGameController().speakerButton.setPressed(false);
        }
    }

    /**
     * 绘制数字
     * 
     * @param paramInt1 要绘制的数值
     * @param paramInt2 起始x坐标
     * @param paramInt3 y坐标
     */
    public final void drawNumber(int paramInt1, int paramInt2, int paramInt3,
            Canvas paramCanvas, Paint paramPaint) {
        // Digits are drawn left to right at x + j * digitWidth. For example, 205 at x = 370 puts
        // '2' at 370, '0' at 387 and '5' at 404. A minus sign has no image and leaves its place
        // empty.
        String str1 = String.valueOf(paramInt1);

        int i = str1.length();
        for (int j = 0; j < i; j++) {
            int k = str1.charAt(j) - '0';
            if ((k >= 0) && (k <= 9))
                this.activity.getRenderer().drawBitmap(this.digitBitmaps[k],
                        paramInt2 + j * this.digitWidth, paramInt3, paramCanvas,
                        paramPaint);
        }
    }

    /**
     * Paint typeface, size and colour are left changed after this call. For the message line,
     * round mode wins over everything. Otherwise the reward shows when tipType is 0, and the tip
     * shows when tipType is 2.
     */
    public final void draw(Canvas paramCanvas, Paint paramPaint) {
        paramPaint.setTypeface(Typeface.MONOSPACE);
        paramPaint.setTextSize(ScreenUtil.scaleTextSize(21));
        // Colours are packed ARGB ints, as Paint.setColor expects.
        paramPaint.setColor(-16728065);
        this.activity.getRenderer().drawText(this.scoreText, 195.0F, 35.0F, paramCanvas,
                paramPaint);
        paramPaint.setColor(-923649);
        // Rendered as "current/total", e.g. "3/10".
        StringBuilder localStringBuilder = new StringBuilder(String
                .valueOf(this.currentCount));
        localStringBuilder.append("/");
        localStringBuilder.append(this.totalCount);

        this.activity.getRenderer().drawText(localStringBuilder.toString(), 605.0F, 35.0F,
                paramCanvas, paramPaint);

        // The countdown uses the digit bitmaps, not text.
        drawNumber(this.countdown, 370, 9, paramCanvas, paramPaint);
        this.activity.getRenderer().drawText(this.balanceText, 264.0F, 412.0F, paramCanvas,
                paramPaint);

        // 绘制信息面板
        if (this.activity.isMatchMode()) {
            // roundText stays null until setRound runs in round mode.
            if (this.roundText != null) {
                this.activity.getRenderer().drawBitmap(this.speakerIcon, 172.0F, 58.0F,
                        paramCanvas, paramPaint);
                paramPaint.setColor(-923649);
                paramPaint.setTextSize(ScreenUtil.scaleTextSize(18));
                this.activity.getRenderer().drawText(this.roundText, this.roundTextX,
                        this.roundTextY, paramCanvas, paramPaint);
            }
        } else if ((this.tipType == 0) && (this.taskRewardShown)) {
            this.activity.getRenderer().drawBitmap(this.speakerIcon, 172.0F, 58.0F, paramCanvas,
                    paramPaint);
            paramPaint.setColor(-923649);
            paramPaint.setTextSize(ScreenUtil.scaleTextSize(18));
            this.activity.getRenderer().drawText(this.rewardText, this.rewardX,
                    this.rewardY, paramCanvas, paramPaint);
        } else if ((this.tipType == 2) && (this.tipText != null)) {
            this.activity.getRenderer().drawBitmap(this.speakerIcon, 172.0F, 58.0F, paramCanvas,
                    paramPaint);
            // Only style 0 changes the colour. Any other style keeps the colour last set in this
            // method, the one used for the counter and balance.
            if (this.tipStyle == 0)
                paramPaint.setColor(-1280);

            paramPaint.setTextSize(ScreenUtil.scaleTextSize(16));
            this.activity.getRenderer().drawText(this.tipText, this.tipX, this.tipY,
                    paramCanvas, paramPaint);
        }
    }

    /**
     * A null message is ignored and the previous tip stays. Longer than 26 characters is cut to 26
     * plus "..". The x position centres the text in the panel: a 200-px text gives (455 - 200) / 2
     * + 172 = 299. For y, a text height of 20 gives 58 + 58 - 19 - 2 = 95.
     */
    public final void showTip(String paramString, int paramInt) {
        if (paramString != null) {
            if (paramString.length() > 26) {
                this.tipText = (paramString.substring(0, 26) + "..");
            } else {
                this.tipText = paramString;
            }
            this.tipStyle = paramInt;

            // Measured at size 16, the same size draw uses for tips, so the centring matches what
            // is drawn.
            this.activity.getGameController().textMeasurer.measure(16, this.tipText);
            this.tipX = ((this.panelWidth - this.activity.getGameController().textMeasurer.getWidth()) / 2 + 172);
            this.tipY = (this.panelHeight
                    + 58
                    - (this.panelHeight - this.activity.getGameController()
                            .textMeasurer.getHeight()) / 2
                    - 2);
            // Style 0 tips last 5 ticks, all others 2.
            if (paramInt == 0)
                this.tipTimer = 5;
            else
                this.tipTimer = 2;

            // Type 2 makes draw pick the tip branch and lets tick count the timer down.
            setTip(2, this.tipTimer);
        }
    }

    /**
     * The old reward text is cleared first. New text is built only when the info, the task name
     * and a non-zero reward count are all present. This method never clears taskRewardShown.
     */
    public final void showTaskReward(TaskRewardInfo paramTaskRewardInfo) {
        String str = null;
        int i = 0;

        if (paramTaskRewardInfo != null) {
            str = paramTaskRewardInfo.getTaskName();
            i = paramTaskRewardInfo.getRewardCount();
        }
        this.rewardText = null;
        if ((str != null) && (i != 0)) {
            this.rewardText = ("任务:" + str + " 获得兑换券" + i + "张");
            // Measured at size 18 to match the size draw uses for the reward line.
            this.activity.getGameController().textMeasurer.measure(18, this.rewardText);
            this.rewardX = ((this.panelWidth - this.activity.getGameController().textMeasurer.getWidth()) / 2 + 172);
            this.rewardY = (this.panelHeight
                    + 58
                    - (this.panelHeight - this.activity.getGameController()
                            .textMeasurer.getHeight()) / 2
                    - 2);
            this.taskRewardShown = true;
        }
    }

    /**
     * Both one-shot task flags are cleared before updateBets(0) and checkWinRound(0). That lets
     * the next round complete the tasks again, and a count of 0 never completes either task.
     */
    public final void reset() {
        this.winReached = false;
        this.rewardSent = false;
        // Base score goes back to startRound, not to the room value.
        setBaseScore(this.startRound);
        updateBets(0);
        checkWinRound(0);
        this.countdown = 0;
    }

    /**
     * roundNo is always stored. Text and position are rebuilt only in round mode, e.g. round 3 of
     * 10 gives "第3局 / 共10局".
     */
    public final void setRound(int paramInt) {
        this.roundNo = paramInt;
        if (this.activity.isMatchMode()) {
            this.roundText = null;
            StringBuilder localStringBuilder = new StringBuilder("第")
                    .append(paramInt).append("局 / 共")
                    .append(this.totalRounds).append("局");
            this.roundText = localStringBuilder.toString();
            // Size 18 matches the size draw uses for the round line.
            this.activity.getGameController().textMeasurer.measure(18, this.roundText);
            this.roundTextX = ((this.panelWidth - this.activity.getGameController().textMeasurer.getWidth()) / 2 + 172);
            this.roundTextY = (this.panelHeight
                    + 58
                    - (this.panelHeight - this.activity.getGameController()
                            .textMeasurer.getHeight()) / 2
                    - 2);
        }
    }

    /**
     * In match mode nothing counts down, so tips never expire there. A tip with timer n clears on
     * the tick after the timer reaches 0, i.e. it lasts n + 1 ticks.
     */
    public final void tick() {
        if (!this.activity.isMatchMode())
            if (this.tipType > 0) {
                if (this.tipTimer > 0) {
                    this.tipTimer -= 1;
                    return;
                }
                setTip(0, 0);
            }
    }

    public final void setLastBet(int paramInt) {
        this.lastBet = paramInt;
    }

    public final int getRound() {
        return this.roundNo;
    }

    public final void setStartRound(int paramInt) {
        this.startRound = paramInt;
    }

    public final void setBaseScore(int paramInt) {
        this.baseScore = paramInt;

        this.scoreText = String.valueOf(paramInt);
    }

    public final boolean isLastRound() {
        // With totalRounds 0 or below there is no last round, even when roundNo is also 0.
        return (this.totalRounds > 0) && (this.totalRounds == this.roundNo);
    }

    public final boolean isNotStarted() {
        return this.roundNo <= 0;
    }

    /**
     * Below totalCount, only the counter moves. Exactly totalCount (non-zero) sets the counter,
     * completes task 1 and plays sound 15, once until reset. Values above the total, or a repeat
     * of it, leave currentCount unchanged. With totalCount 0, passing 0 leaves currentCount as it
     * was. The win-round check runs in every case.
     */
    public final void updateBets(int paramInt) {
        if (paramInt < this.totalCount) {
            this.currentCount = paramInt;
        } else if ((paramInt != 0) && (paramInt == this.totalCount)) {
            if (!this.rewardSent) {
                this.rewardSent = true;
                this.currentCount = paramInt;

                this.activity.getGameController().getTaskTracker().complete(1);
                this.activity.getSoundPlayer().play(15);
            }
        }

        checkWinRound(paramInt);
    }

    private void checkWinRound(int paramInt) {
        // Task 0 completes once, when the count equals winRound. A winRound of 0 can never match.
        if ((!this.winReached) && (paramInt != 0) && (paramInt == this.winRound)) {
            this.winReached = true;
            this.activity.getGameController().getTaskTracker().complete(0);
        }
    }

    public final void setTotalCount(int paramInt) {
        this.totalCount = paramInt;
    }

    public final void setWinRound(int paramInt) {
        this.winRound = paramInt;
    }

    public final int getStartRound() {
        return this.startRound;
    }

    public final int getBaseScore() {
        return this.baseScore;
    }

    public final void setCountdown(int paramInt) {
        this.countdown = paramInt;
    }

    public final int getCurrentCount() {
        return this.currentCount;
    }

    public final int getSeatScore(int paramInt) {
        // No bounds check: the index must fit the array from setSeatScores (length 5 by default).
        return this.seatScores[paramInt];
    }

    public final int getCountdown() {
        return this.countdown;
    }

    public final void setBalance(int paramInt) {
        this.balance = paramInt;
        this.balanceText = Integer.toString(paramInt);
    }

    public final int getLastBet() {
        return this.lastBet;
    }
}
