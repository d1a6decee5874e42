/*
 * Holds and draws the table's info strip: the base score, a current/total counter, a countdown
 * drawn with digit images, the player's balance and one message line in a 455 by 58 area starting
 * at x 172, y 58. draw picks the message: round text in match mode, otherwise task reward text
 * while tipType is 0, or a tip while tipType is 2. showTip sets tipType 2 with a timer that tick
 * counts down; at zero, setTip(0, 0) clears the tip if the message queue is empty. updateBets and
 * checkWinRound each report a task completion once, until reset clears their flags.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.data.room.RoomInfo;
import com.evteza.GoldenFlower.game.model.TaskRewardInfo;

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

    /**
     * Holds the array passed to setSeatScores by reference; getSeatScore indexes it directly.
     */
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

    public GameInfoPanel(GameActivity activity) {
        this.seatScores = new int[5];
        this.rewardText = null;
        this.tipText = null;
        if ((activity != null) && (!activity.destroyed)) {
            this.activity = activity;
            // Ten digit images come from the resource ids following game_num0 and are indexed by
            // digit value for drawNumber.
            this.digitBitmaps = new Bitmap[10];
            for (int i = 0; i < 10; i++)
                this.digitBitmaps[i] = activity.loadBitmap(R.drawable.game_num0 + i);
            this.digitWidth = 17;
            this.digitHeight = 26;
            this.speakerIcon = activity.loadBitmap(R.drawable.game_bspeaker);
            this.panelWidth = 455;
            this.panelHeight = 58;
            RoomInfo roomInfo = activity.getRoomInfo();
            // startRound receives the room's base score, and reset() restores baseScore from it.
            this.startRound = roomInfo.getBaseScore();
            setBaseScore(roomInfo.getBaseScore());
            this.totalRounds = roomInfo.getRoundCount();
            setBalance(GameApplication.getInstance().getCoins());
            return;
        }
    }

    /**
     * Keeps the caller's array itself, so later writes by the caller show through getSeatScore.
     */
    public final void setSeatScores(int[] scores) {
        this.seatScores = scores;
    }

    /**
     * type is the tip type and ticks the number of ticks it lasts. Type 1 turns the
     * speaker button on. Type 0 clears tipText and turns it off only when the message queue has
     * nothing pending. Type 2 changes only the type and timer.
     */
    public final void setTip(int type, int ticks) {
        this.tipTimer = ticks;
        this.tipType = type;
        if (type == 1) {
            if (this.activity.getGameController().speakerButton != null)
                this.activity.getGameController().speakerButton.setPressed(true);
        } else if ((type == 0) && (!this.activity.getMessageQueue().hasPending())) {
            this.tipText = null;
            if (this.activity.getGameController().speakerButton != null)
                this.activity.getGameController().speakerButton.setPressed(false);
        }
    }

    /**
     * 绘制数字
     * 
     * @param value 要绘制的数值
     * @param x 起始x坐标
     * @param y y坐标
     */
    public final void drawNumber(int value, int x, int y,
            Canvas canvas, Paint paint) {
        // Digits are drawn left to right at x + j * digitWidth. For example, 205 at x = 370 puts
        // '2' at 370, '0' at 387 and '5' at 404. A minus sign has no image and leaves its place
        // empty.
        String text = String.valueOf(value);

        int i = text.length();
        for (int j = 0; j < i; j++) {
            int k = text.charAt(j) - '0';
            if ((k >= 0) && (k <= 9))
                this.activity.getRenderer().drawBitmap(this.digitBitmaps[k],
                        x + j * this.digitWidth, y, canvas,
                        paint);
        }
    }

    public final void draw(Canvas canvas, Paint paint) {
        // Text sizes pass through ScreenUtil.scaleTextSize, while positions are fixed numbers
        // handed to the renderer.
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(ScreenUtil.scaleTextSize(21));
        paint.setColor(-16728065);
        this.activity.getRenderer().drawText(this.scoreText, 195.0F, 35.0F, canvas,
                paint);
        paint.setColor(-923649);
        StringBuilder counterText = new StringBuilder(String
                .valueOf(this.currentCount));
        counterText.append("/");
        counterText.append(this.totalCount);

        this.activity.getRenderer().drawText(counterText.toString(), 605.0F, 35.0F,
                canvas, paint);

        // The countdown is drawn with the digit images at (370, 9), not as text.
        drawNumber(this.countdown, 370, 9, canvas, paint);
        this.activity.getRenderer().drawText(this.balanceText, 264.0F, 412.0F, canvas,
                paint);

        // 绘制信息面板
        if (this.activity.isMatchMode()) {
            if (this.roundText != null) {
                this.activity.getRenderer().drawBitmap(this.speakerIcon, 172.0F, 58.0F,
                        canvas, paint);
                paint.setColor(-923649);
                paint.setTextSize(ScreenUtil.scaleTextSize(18));
                this.activity.getRenderer().drawText(this.roundText, this.roundTextX,
                        this.roundTextY, canvas, paint);
            }
        } else if ((this.tipType == 0) && (this.taskRewardShown)) {
            this.activity.getRenderer().drawBitmap(this.speakerIcon, 172.0F, 58.0F, canvas,
                    paint);
            paint.setColor(-923649);
            paint.setTextSize(ScreenUtil.scaleTextSize(18));
            this.activity.getRenderer().drawText(this.rewardText, this.rewardX,
                    this.rewardY, canvas, paint);
        } else if ((this.tipType == 2) && (this.tipText != null)) {
            this.activity.getRenderer().drawBitmap(this.speakerIcon, 172.0F, 58.0F, canvas,
                    paint);
            // A nonzero tipStyle keeps the color set for the counter above.
            if (this.tipStyle == 0)
                paint.setColor(-1280);

            paint.setTextSize(ScreenUtil.scaleTextSize(16));
            this.activity.getRenderer().drawText(this.tipText, this.tipX, this.tipY,
                    canvas, paint);
        }
    }

    public final void showTip(String message, int style) {
        if (message != null) {
            // Messages over 26 characters are cut to 26 plus "..", so a 30-character message
            // becomes 28 characters.
            if (message.length() > 26) {
                this.tipText = (message.substring(0, 26) + "..");
            } else {
                this.tipText = message;
            }
            this.tipStyle = style;

            this.activity.getGameController().textMeasurer.measure(16, this.tipText);
            // Centres the text in the 455-wide panel starting at x 172: a 255-wide text gives (455
            // - 255) / 2 + 172 = 272. tipY puts the baseline at 58 + 58, minus half the spare
            // height, minus 2; for a text height of 20 that is 116 - 19 - 2 = 95.
            this.tipX = ((this.panelWidth - this.activity.getGameController().textMeasurer.getWidth()) / 2 + 172);
            this.tipY = (this.panelHeight
                    + 58
                    - (this.panelHeight - this.activity.getGameController()
                            .textMeasurer.getHeight()) / 2
                    - 2);
            // Style 0 lasts 5 ticks and any other style 2; setTip then stores the same timer with
            // type 2.
            if (style == 0)
                this.tipTimer = 5;
            else
                this.tipTimer = 2;

            setTip(2, this.tipTimer);
        }
    }

    public final void showTaskReward(TaskRewardInfo info) {
        String taskName = null;
        int rewardCount = 0;

        if (info != null) {
            taskName = info.getTaskName();
            rewardCount = info.getRewardCount();
        }
        // Cleared first, then rebuilt only from a task name and a nonzero reward count;
        // taskRewardShown is set only when text was built.
        this.rewardText = null;
        if ((taskName != null) && (rewardCount != 0)) {
            this.rewardText = ("任务:" + taskName + " 获得兑换券" + rewardCount + "张");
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

    public final void reset() {
        // Clears both one-shot flags so each task completion can fire again. updateBets(0) sets
        // currentCount to 0 when totalCount is above 0 and leaves it alone otherwise;
        // checkWinRound(0) never fires because it ignores a count of 0.
        this.winReached = false;
        this.rewardSent = false;
        setBaseScore(this.startRound);
        updateBets(0);
        checkWinRound(0);
        this.countdown = 0;
    }

    public final void setRound(int round) {
        this.roundNo = round;
        // Round text is built and measured only in match mode; elsewhere only roundNo changes.
        if (this.activity.isMatchMode()) {
            this.roundText = null;
            this.roundText = new StringBuilder("第")
                    .append(round).append("局 / 共")
                    .append(this.totalRounds).append("局").toString();
            this.activity.getGameController().textMeasurer.measure(18, this.roundText);
            this.roundTextX = ((this.panelWidth - this.activity.getGameController().textMeasurer.getWidth()) / 2 + 172);
            this.roundTextY = (this.panelHeight
                    + 58
                    - (this.panelHeight - this.activity.getGameController()
                            .textMeasurer.getHeight()) / 2
                    - 2);
        }
    }

    public final void tick() {
        // Match mode skips this. Otherwise each call lowers tipTimer by one, and the call that
        // finds it at 0 ends the tip, so a style-0 tip with timer 5 ends on the sixth call.
        if (!this.activity.isMatchMode())
            if (this.tipType > 0) {
                if (this.tipTimer > 0) {
                    this.tipTimer -= 1;
                    return;
                }
                setTip(0, 0);
            }
    }

    public final void setLastBet(int lastBet) {
        this.lastBet = lastBet;
    }

    public final int getRound() {
        return this.roundNo;
    }

    public final void setStartRound(int startRound) {
        this.startRound = startRound;
    }

    public final void setBaseScore(int baseScore) {
        this.baseScore = baseScore;

        this.scoreText = String.valueOf(baseScore);
    }

    public final boolean isLastRound() {
        // A totalRounds of 0 never counts as last.
        return (this.totalRounds > 0) && (this.totalRounds == this.roundNo);
    }

    public final boolean isNotStarted() {
        return this.roundNo <= 0;
    }

    public final void updateBets(int count) {
        // Counts below totalCount are stored. The first count equal to a nonzero totalCount is
        // also stored, and it completes task 1 and plays sound 15; until reset, later equal counts
        // change nothing, and counts above totalCount are never stored. Example with totalCount
        // 10: 9 stores 9, 10 stores 10 and completes the task, and 10 again does nothing.
        if (count < this.totalCount) {
            this.currentCount = count;
        } else if ((count != 0) && (count == this.totalCount)) {
            if (!this.rewardSent) {
                this.rewardSent = true;
                this.currentCount = count;

                this.activity.getGameController().getTaskTracker().complete(1);
                this.activity.getSoundPlayer().play(15);
            }
        }

        checkWinRound(count);
    }

    private void checkWinRound(int count) {
        // Completes task 0 the first time a nonzero count equals winRound; winReached blocks
        // repeats until reset.
        if ((!this.winReached) && (count != 0) && (count == this.winRound)) {
            this.winReached = true;
            this.activity.getGameController().getTaskTracker().complete(0);
        }
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final void setWinRound(int winRound) {
        this.winRound = winRound;
    }

    public final int getStartRound() {
        return this.startRound;
    }

    public final int getBaseScore() {
        return this.baseScore;
    }

    public final void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public final int getCurrentCount() {
        return this.currentCount;
    }

    public final int getSeatScore(int seat) {
        return this.seatScores[seat];
    }

    public final int getCountdown() {
        return this.countdown;
    }

    public final void setBalance(int balance) {
        this.balance = balance;
        // Caches the text so draw does not format the number every frame.
        this.balanceText = Integer.toString(balance);
    }

    public final int getLastBet() {
        return this.lastBet;
    }
}
