/*
 * Loads the shared game bitmaps from drawable resources and works out positions inside a seat
 * panel from fixed sizes and the measured height of size-17 text. The constructor does all the
 * work in one pass: it measures the text, loads the photo, bar and coin images, sets sizes and
 * offsets, loads the cards, then the icons, emotions, chat images and task reward image. Static
 * tables indexed 0 to 4 like the seats hold fixed coordinates for seat areas, chips, timers,
 * badges, coins, names and results. With a null or destroyed activity nothing loads and every
 * instance field keeps its default.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;

import com.fhzjh.cmge.R;

public final class GameBitmaps {

    // 头像尺寸 (62x62)
    public int avatarWidth;

    public int avatarHeight;

    // 下注筹码尺寸 (26x14)
    public int coinWidth;

    public int coinHeight;

    public int slotWidth;

    public int slotHeight;

    public int panelHeight;

    // 座位信息框宽度
    public int boxWidth;

    // 座位坐标
    public static final int[] seatXs = { 304, 12, 33, 672, 692 };

    /**
     * seatXs and seatYs give each seat's top-left corner in unscaled units; PlayerSeatManager adds
     * slotWidth and slotHeight and converts with ScreenUtil to build click areas. The Wide tables
     * hold the same five seats moved 4 units right and 5 or 42 units down.
     */
    public static final int[] seatYs = { 340, 233, 60, 60, 233 };

    public static final int[] seatXsWide = { 308, 16, 37, 676, 696 };

    public static final int[] seatYsWide = { 345, 275, 102, 102, 275 };

    // 扑克牌类型
    public Bitmap cardNormalBitmap;

    public Bitmap cardFailBitmap;

    public Bitmap card2Bitmap;

    public Bitmap dealBitmap;

    public Bitmap readyBitmap;

    public Bitmap coinBitmap;

    public Bitmap barBitmap;

    public Bitmap avoidBitmap;

    public Bitmap doubleFourBitmap;

    public Bitmap doubleEightBitmap;

    public Bitmap[] rankBitmaps;

    public Bitmap taskRewardBitmap;

    public Bitmap[] photoBitmaps;

    public Bitmap[] chatBitmaps;

    // 玩家结果图片
    public Bitmap[] resultBitmaps;

    // 表情资源
    public Bitmap[] emotionBitmaps;

    // 动作资源
    public Bitmap[] actionBitmaps;

    public int nameHeight;

    public int topMargin;

    // 头像x偏移量 (87-62)/2=12
    public int avatarOffsetX;

    // 名称X坐标
    public int nameX;

    // 名称Y坐标
    public int nameY;

    // 名称X坐标（备用）
    public int nameXAlt;

    // 徽章Y坐标（名称下方）
    public int badgeY;

    // 筹码X坐标
    public int coinX;

    // 筹码Y坐标
    public int coinY;

    // 筹码X坐标终点（筹码宽度）
    public int coinXEnd;

    // 筹码Y坐标终点（筹码高度）
    public int coinYEnd;

    public int chipX;

    public int chipY;

    public int chipYEnd;

    public int chipTextY;

    // 卡牌列XY坐标
    public int cardX;

    public int cardY;

    // 卡牌列XY坐标（备用）
    public int cardXAlt;

    public int cardYAlt;

    // 卡牌列XY偏移量
    public int cardOffsetX;

    public int cardYEnd;

    public int cardOffsetY;

    public int cardXEnd;

    public int cardLabelY;

    public int cardLabelX;

    public int rewardX;

    public int rewardY;

    public int rewardXEnd;

    public int rewardTextY;

    private GameActivity activity;

    /**
     * Picks a color in bands of five: below 5 the first entry, 5 to 9 the second, 10 to 14 the
     * third, 15 to 19 the fourth. For example, 12 gives tipColors[2]; 20 or more falls back to the
     * first entry, as negative values do.
     */
    public static int getTipColor(int value) {
        int i = tipColors[0];
        if (value < 5) {
            i = tipColors[0];
        } else if (value < 10) {
            i = tipColors[1];
        } else if (value < 15) {
            i = tipColors[2];
        } else if (value < 20) {
            i = tipColors[3];

        }
        return i;
    }

    public GameBitmaps(GameActivity activity) {
        if ((activity != null) && (!activity.destroyed)) {
            this.activity = activity;

            // The game controller's textMeasurer must exist before this runs. Every position below
            // that uses lineHeight depends on this measurement.
            activity.getGameController().textMeasurer.measure(17, "小");
            int lineHeight = this.activity.getGameController().textMeasurer.getHeight();

            this.photoBitmaps = new Bitmap[2];
            this.photoBitmaps[0] = activity
                    .loadBitmap(R.drawable.game_pphoto1);
            this.photoBitmaps[1] = activity
                    .loadBitmap(R.drawable.game_pphoto2);

            this.barBitmap = activity.loadBitmap(R.drawable.game_bar1);

            // 筹码图标资源
            if (activity.isMatchMode())
                this.coinBitmap = activity
                        .loadBitmap(R.drawable.game_coin_1);
            else {
                // Match mode loads game_coin_1 instead of game_coin into the same coinBitmap
                // field.
                this.coinBitmap = activity.loadBitmap(R.drawable.game_coin);
            }

            // Sizes are in unscaled layout units; PlayerSeatManager converts seat areas with
            // ScreenUtil.
            this.slotWidth = 97;
            this.slotHeight = 130;
            this.panelHeight = 197;
            this.boxWidth = 87;
            this.avatarWidth = 62;
            this.avatarHeight = 62;
            this.coinWidth = 26;
            this.coinHeight = 14;
            this.nameHeight = 30;
            this.topMargin = 12;
            this.avatarOffsetX = ((this.boxWidth - this.avatarWidth) / 2);

            // nameX = 12 + 66 = 78 places names to the right of the avatar area, which ends at 12
            // + 62 = 74.
            this.nameX = (this.topMargin + 66);

            // For lineHeight = 20: nameY = 12 + 20 - 3 = 29, badgeY = 29 + 20 + 6 = 55 and
            // coinY = 65. The coin box then ends at (104, 79).
            this.nameY = (this.avatarOffsetX + lineHeight - 3);

            this.nameXAlt = this.nameX;

            this.badgeY = (this.nameY + lineHeight + 6);

            this.coinX = this.nameX;

            this.coinY = (this.badgeY + 10);

            this.coinXEnd = (this.coinX + this.coinWidth);

            this.coinYEnd = (this.coinY + this.coinHeight);

            // chipX = 197 + 4 = 201.
            this.chipX = (this.panelHeight + 4);

            this.chipY = 57;

            this.chipYEnd = (this.chipX + 32);

            // Centres a text line in a 30-px row starting at y = 57. For lineHeight = 20 that
            // is 57 + 5 + 20 - 2 = 80.
            this.chipTextY = (this.chipY
                    + (this.nameHeight - lineHeight) / 2 + lineHeight - 2);

            this.cardX = 6;

            // For lineHeight = 20: cardY = 24, cardYAlt = 48, cardYEnd = 52, cardXEnd = 52 + 62 +
            // 4 = 118 and cardLabelX = 132. cardLabelY is fixed at -5 + 26 = 21, and cardOffsetX
            // at (97 - 62) / 2 = 17.
            this.cardY = (lineHeight + 4);

            this.cardXAlt = this.cardX;

            this.cardYAlt = (this.cardY + lineHeight + 4);

            this.cardOffsetX = ((this.slotWidth - this.avatarWidth) / 2);

            this.cardYEnd = (this.cardYAlt + 4);

            this.cardOffsetY = -5;

            this.cardXEnd = (this.cardYEnd + this.avatarWidth + 4);

            this.cardLabelY = (this.cardOffsetY + this.coinWidth);

            this.cardLabelX = (this.cardXEnd + this.coinHeight);

            this.rewardX = -5;

            // rewardY = 130 + 4 = 134 sits just below the 130-unit slot; rewardXEnd = -5 + 32 =
            // 27.
            this.rewardY = (this.slotHeight + 4);

            this.rewardXEnd = (this.rewardX + 32);

            // The same row centring as chipTextY, for a row at rewardY = 134. For lineHeight = 20
            // it gives 157.
            this.rewardTextY = (lineHeight + (this.rewardY
                    + (this.nameHeight - lineHeight) / 2) - 2);

            // 扑克牌
            this.cardNormalBitmap = activity
                    .loadBitmap(R.drawable.game_poker_normal);
            this.cardFailBitmap = activity
                    .loadBitmap(R.drawable.game_poker_fail);
            this.card2Bitmap = activity
                    .loadBitmap(R.drawable.game_poker2);

            // 其它图片(准备、道具、结果、下注按钮)
            loadIcons();

            // 加载表情和聊天图片
            loadEmotionImages();

            this.chatBitmaps = new Bitmap[2];
            this.chatBitmaps[0] = activity
                    .loadBitmap(R.drawable.game_chat1);
            this.chatBitmaps[1] = activity
                    .loadBitmap(R.drawable.game_chat2);

            this.taskRewardBitmap = activity
                    .loadBitmap(R.drawable.game_taskreward);
            return;
        }
    }

    /**
     * 加载游戏专门需要的图片
     */
    private void loadIcons() {
        // 1. 桌面装饰
        this.dealBitmap = this.activity.loadBitmap(R.drawable.game_d);

        this.readyBitmap = this.activity.loadBitmap(R.drawable.game_ready);

        this.avoidBitmap = this.activity.loadBitmap(R.drawable.game_dj_s_avod);
        this.doubleFourBitmap = this.activity.loadBitmap(R.drawable.game_dj_s_doble4);
        this.doubleEightBitmap = this.activity.loadBitmap(R.drawable.game_dj_s_doble8);

        // 2. 排名与玩家结果图片
        this.rankBitmaps = new Bitmap[4];
        // Adds i to R.drawable.game_rank1, so the four rank images must have consecutive resource
        // ids.
        for (int i = 0; i < 4; i++)
            this.rankBitmaps[i] = this.activity.loadBitmap(R.drawable.game_rank1 + i);
        this.resultBitmaps = new Bitmap[4];
        this.resultBitmaps[0] = this.activity
                .loadBitmap(R.drawable.game_readcard);
        this.resultBitmaps[1] = this.activity
                .loadBitmap(R.drawable.game_giveup);
        this.resultBitmaps[2] = this.activity
                .loadBitmap(R.drawable.game_lose);
        this.resultBitmaps[3] = this.activity
                .loadBitmap(R.drawable.game_eliminate);

        // 3. 下注按钮图片
        this.actionBitmaps = new Bitmap[8];
        this.actionBitmaps[0] = this.activity
                .loadBitmap(R.drawable.game_follow2);
        this.actionBitmaps[1] = this.activity
                .loadBitmap(R.drawable.game_follow1);
        this.actionBitmaps[2] = this.activity
                .loadBitmap(R.drawable.game_add2);
        this.actionBitmaps[3] = this.activity
                .loadBitmap(R.drawable.game_add1);
        this.actionBitmaps[4] = this.activity
                .loadBitmap(R.drawable.game_look2);
        this.actionBitmaps[5] = this.activity
                .loadBitmap(R.drawable.game_look1);
        this.actionBitmaps[6] = this.activity
                .loadBitmap(R.drawable.game_giveup2);
        this.actionBitmaps[7] = this.activity
                .loadBitmap(R.drawable.game_giveup1);
    }

    /**
     * 加载表情图片
     */
    private void loadEmotionImages() {
        // One bitmap per EmotionRes entry, taken from consecutive ids starting at game_face_00, so
        // the array and ENTRIES have the same length.
        this.emotionBitmaps = new Bitmap[EmotionRes.ENTRIES.length];
        for (int i = 0; i < EmotionRes.ENTRIES.length; i++)
            this.emotionBitmaps[i] = this.activity.loadBitmap(R.drawable.game_face_00 + i);
    }

    /**
     * Four colors, used in order by getTipColor's bands.
     */
    private static final int[] tipColors = { -5131855, -11286833, -16711857, -4096 };

    /**
     * Each table below has five entries indexed by seat, like seatXs.
     */
    public static final int[] chipXs = { 355, 115, 135, 590, 610 };

    public static final int[] chipYs = { 260, 255, 130, 130, 255 };

    public static final int[] timerXs = { 372, 125, 145, 600, 620 };

    public static final int[] timerYs = { 295, 285, 160, 160, 285 };

    public static final int[] badgeXs = { 360, 82, 102, 742, 762 };

    public static final int[] badgeYs = { 395, 320, 147, 147, 320 };

    public static final int[] coinXs = { 475, 145, 165, 560, 580 };

    public static final int[] coinYs = { 240, 225, 100, 100, 225 };

    public static final int[] nameXs = { 324, 115, 135, 590, 610 };

    public static final int[] nameYs = { 260, 255, 130, 130, 255 };

    public static final int[] resultXs = { 495, 155, 175, 630, 650 };

    public static final int[] resultYs = { 300, 255, 130, 130, 255 };

}
