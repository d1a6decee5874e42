/*
 * Draws and tracks one seat of the table: index 0 is the app user, filled from the app profile at
 * construction, and index 1 is the banker seat, filled from PlayerInfo through bindPlayer and, for
 * the active banker's subtitle and bonus, bindSubtitle. bindPlayer subtracts the seat's bet from
 * the coins, notes a change of occupant and reloads the avatar only then. Seat 1 hands its
 * outgoing avatar to TableManager as the table background instead of recycling it, and hides
 * itself while the table is enabled or the sit panel shows.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.game.ScreenUtil;
import com.evteza.GoldenFlower.wrc.net.PlayerInfo;

public final class SeatView {
    private WrcActivity activity;
    private int seatIndex;
    private int posX;
    private int posY;
    private String name;
    private String subtitle;
    private int userId;
    /**
     * Starts at -1 so a first bind with any other id counts as a change; resetLastUserId sets 0,
     * which SecondSeatTapListener reads as a seat with no profile to show.
     */
    private int lastUserId;
    /**
     * Score plus bonus as text; rebuilt only while the seat is active.
     */
    private String activeScoreText;
    private Bitmap avatar;
    private Bitmap fallbackAvatar;
    private String scoreText;
    private int countdown;
    private boolean changed;
    private int score;
    private boolean active;
    private boolean empty;
    private int bonus;
    private int badgeLevel;
    private Bitmap badge;
    private String sideText;
    private byte gender;
    private Bitmap coinIcon;

    public SeatView(WrcActivity host, int x, int y, int seat) {
        this.activity = host;
        this.seatIndex = seat;
        this.posX = x;
        this.posY = y;
        this.lastUserId = -1;
        if (seat == 0) {
            this.setName(GameApplication.getInstance().getNickname());
            this.gender = (byte) GameApplication.getInstance().getSex();
            this.setScore(GameApplication.getInstance().getCoins());
            this.setSideText(GameApplication.getInstance().getRechargeCoins());
            if (this.gender == 1) {
                this.fallbackAvatar = host.loadBitmap(R.drawable.game_pphoto2);
            } else {
                this.fallbackAvatar = host.loadBitmap(R.drawable.game_pphoto1);
            }
        } else {
            // The coin icon is loaded only for seats other than 0, and only the seat 1 drawing
            // path uses it.
            this.coinIcon = host.loadBitmap(R.drawable.game_coin);
            this.fallbackAvatar = host.loadBitmap(R.drawable.wrc_heguan);
        }
    }

    private void setName(String name) {
        this.name = this.activity.getGame().getNameFilter().filter(name);
    }

    /**
     * While inactive this leaves the old text, which is why bindSubtitle sets active before
     * calling setBonus.
     */
    private void refreshScoreText() {
        if (this.active) {
            this.activeScoreText = Integer.toString(this.score + this.bonus);
        }
    }

    public final Bitmap getDisplayAvatar() {
        return this.avatar != null ? this.avatar : this.fallbackAvatar;
    }

    public final void setBonus(int bonus) {
        this.bonus = bonus;
        this.refreshScoreText();
    }

    public final void setAvatar(Bitmap avatar) {
        // For seat 1 the outgoing bitmap, custom or fallback, becomes the table background, and
        // TableManager.setTableBackground recycles the background it replaces unless that is one
        // of its default bitmaps.
        if (this.seatIndex == 1) {
            if (this.avatar != null) {
                Bitmap cached = this.avatar;
                TableManager table = this.activity.getGame().getTableManager();
                table.setTableBackground(cached);
            } else {
                TableManager table = this.activity.getGame().getTableManager();
                Bitmap fallback = this.fallbackAvatar;
                table.setTableBackground(fallback);
            }
            this.avatar = null;
            // With no new avatar, the fallback comes from TableManager's defaults: index 2 when
            // the seat is empty, 1 for gender 1, 0 otherwise.
            if (avatar == null) {
                if (this.empty) {
                    this.fallbackAvatar = this.activity.getGame().getTableManager().getPlayerAvatar(2);
                } else if (this.gender == 1) {
                    this.fallbackAvatar = this.activity.getGame().getTableManager().getPlayerAvatar(1);
                } else {
                    this.fallbackAvatar = this.activity.getGame().getTableManager().getPlayerAvatar(0);
                }
            } else {
                this.avatar = avatar;
            }
        } else {
            // Other seats recycle their old avatar at once rather than passing it on.
            Bitmap stale = this.avatar;
            WrcActivity.recycleBitmap(stale);
            this.avatar = null;
            if (avatar == null) {
                if (this.gender == 1) {
                    this.fallbackAvatar = this.activity.getGame().getTableManager().getPlayerAvatar(1);
                } else {
                    this.fallbackAvatar = this.activity.getGame().getTableManager().getPlayerAvatar(0);
                }
            } else {
                this.avatar = avatar;
            }
        }
    }

    public final void draw(Canvas canvas, Paint paint) {
        if (this.seatIndex == 1) {
            // The banker seat is not drawn while the sit panel shows in the sit state, nor while
            // the table is enabled and TableManager runs its countdown overlay.
            if (this.activity.getGame().getState() == GameState.STATE_ZHJA_SIT
                    && this.activity.getGame().getSitPanel().isShowing()) {
                return;
            }
            if (this.activity.getGame().getTableManager().getEnabled()) {
                return;
            }
            // A recycled custom avatar falls back to the default bitmap rather than being drawn.
            if (this.avatar != null && !this.avatar.isRecycled()) {
                this.activity.getPainter().drawBitmap(this.avatar, this.posX, this.posY, canvas, paint);
            } else {
                this.activity.getPainter().drawBitmap(this.fallbackAvatar, this.posX, this.posY, canvas, paint);
            }
            if (this.badgeLevel > 0) {
                this.activity.getPainter().drawBitmap(this.badge, this.posX - 8, this.posY - 2, canvas, paint);
            }
            // With the info panel showing, seat 1 draws only its avatar and badge.
            if (this.activity.getGame().getTableManager().getInfoPanel().isShowing()) {
                return;
            }
            paint.setTextSize(ScreenUtil.scaleTextSize(18));
            if (this.empty) {
                paint.setColor(-1280);
            } else {
                paint.setColor(-1);
            }
            // An active banker shows name, subtitle and score plus bonus; otherwise name and plain
            // score sit higher up. A negative score hides the coin row in both layouts.
            if (this.active) {
                this.activity.getPainter().drawText(this.name, this.posX + 74, this.posY + 16, canvas, paint);
                paint.setTextSize(ScreenUtil.scaleTextSize(16));
                paint.setColor(-1);
                this.activity.getPainter().drawText(this.subtitle, this.posX + 74, this.posY + 38, canvas, paint);
                if (this.score >= 0) {
                    this.activity.getPainter().drawBitmap(this.coinIcon, this.posX + 72, this.posY + 50, canvas, paint);
                    paint.setTextSize(ScreenUtil.scaleTextSize(18));
                    paint.setColor(-1280);
                    this.activity.getPainter().drawText(this.activeScoreText, this.posX + 100, this.posY + 62, canvas, paint);
                }
            } else {
                this.activity.getPainter().drawText(this.name, this.posX + 74, this.posY + 19, canvas, paint);
                if (this.score >= 0) {
                    this.activity.getPainter().drawBitmap(this.coinIcon, this.posX + 72, this.posY + 37, canvas, paint);
                    paint.setTextSize(ScreenUtil.scaleTextSize(18));
                    paint.setColor(-1280);
                    this.activity.getPainter().drawText(this.scoreText, this.posX + 100, this.posY + 49, canvas, paint);
                }
            }
        } else {
            if (this.avatar != null && !this.avatar.isRecycled()) {
                this.activity.getPainter().drawBitmap(this.avatar, this.posX, this.posY, canvas, paint);
            } else {
                this.activity.getPainter().drawBitmap(this.fallbackAvatar, this.posX, this.posY, canvas, paint);
            }
            if (this.badgeLevel > 0) {
                this.activity.getPainter().drawBitmap(this.badge, this.posX - 8, this.posY - 2, canvas, paint);
            }
            paint.setTextSize(ScreenUtil.scaleTextSize(18));
            paint.setColor(-1);
            this.activity.getPainter().drawText(this.name, this.posX + 74, this.posY + 17, canvas, paint);
            this.activity.getPainter().drawText(this.sideText, this.posX + 104, this.posY + 41, canvas, paint);
            paint.setColor(-1280);
            this.activity.getPainter().drawText(this.scoreText, this.posX + 100, this.posY + 65, canvas, paint);
        }
    }

    /**
     * For seat 1, binding the app's own id moves the player state to 4, and id 0 marks the seat
     * empty.
     */
    public final void bindPlayer(PlayerInfo info) {
        final int nextUserId = info.getUserId();
        final int previousUserId = this.lastUserId;
        int offset;
        if (this.seatIndex == 1) {
            if (nextUserId == GameApplication.getInstance().getUserId()) {
                this.activity.getGame().getPlayerState().setState(4);
                this.empty = false;
            } else if (nextUserId == 0) {
                this.empty = true;
            } else {
                this.empty = false;
            }
            // The outgoing banker's name and score text are saved before setName and setScore
            // overwrite them.
            if (previousUserId != nextUserId) {
                this.changed = true;
                this.activity.getGame().getTableManager().setPreviousBanker(this.name, this.scoreText);
            } else {
                this.changed = false;
            }
            // The seat's current bet is taken off the coins: coins 5000 with a bet of 1200 show
            // 3800.
            offset = this.activity.getGame().getBetPanel().getAmount(1);
        } else {
            offset = this.activity.getGame().getBetPanel().getAmount(0);
        }
        this.lastUserId = nextUserId;
        this.setName(info.getNickname());
        this.gender = info.getSex();
        byte badge = info.getRank();
        // Rank is capped at 4; level n uses badge bitmap n-1, and at level 0 the old badge is kept
        // but not drawn.
        this.badgeLevel = badge <= 4 ? (int) badge : 4;
        if (this.badgeLevel > 0) {
            this.badge = this.activity.getGame().getTableManager().getBadgeBitmap(this.badgeLevel - 1);
        }
        this.countdown = info.getCountdown();
        this.setSideText(info.getRechargeCoins());
        this.setScore(info.getCoins() - offset);
        // The avatar is reloaded only when the occupant changes: an empty seat gets its default at
        // once, otherwise the image loader is asked for this seat.
        if (previousUserId != nextUserId) {
            if (this.empty) {
                this.setAvatar(null);
            } else {
                this.activity.getGame().getImageLoader().refreshAvatar(this.seatIndex);
            }
        }
    }

    /**
     * Only seat 1 uses this. An id above 0 activates the banker subtitle: the app's own id sets
     * player state 6, otherwise a state of 4 or more becomes 5; the coins become the bonus added
     * to the shown score.
     */
    public final void bindSubtitle(PlayerInfo info) {
        if (this.seatIndex == 1) {
            if (info.getUserId() > 0) {
                if (info.getUserId() == GameApplication.getInstance().getUserId()) {
                    this.activity.getGame().getPlayerState().setState(6);
                } else if (this.activity.getGame().getPlayerState().isOver()) {
                    this.activity.getGame().getPlayerState().setState(5);
                }
                this.active = true;
                this.userId = info.getUserId();
                String rawName = info.getNickname();
                this.subtitle = this.activity.getGame().getNameFilter().filter(rawName);
                this.setBonus(info.getCoins());
            } else {
                this.active = false;
            }
        }
    }

    public final boolean getChanged() {
        return this.changed;
    }

    /**
     * Every score change rebuilds both score texts, keeping them in step with the number.
     */
    public final void setScore(int score) {
        this.score = score;
        this.scoreText = Integer.toString(this.score);
        this.refreshScoreText();
    }

    public final boolean getActive() {
        return this.active;
    }

    /**
     * Stored only as text, which only seat 0's drawing path shows.
     */
    public final void setSideText(int session) {
        this.sideText = Integer.toString(session);
    }

    public final void resetLastUserId() {
        this.lastUserId = 0;
    }

    public final void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public final int getLastUserId() {
        return this.lastUserId;
    }

    public final String getName() {
        return this.name;
    }

    public final int getUserId() {
        return this.userId;
    }

    /** ResultPanel.settle builds new scores from this value, without the bonus. */
    public final int getScore() {
        return this.score;
    }

    /** Score plus bonus while active, plain score otherwise. */
    public final int getDisplayScore() {
        return this.active ? this.score + this.bonus : this.score;
    }

    public final String getDisplayScoreText() {
        return this.active ? this.activeScoreText : this.scoreText;
    }

    public final int getCountdown() {
        return this.countdown;
    }

    /**
     * Score, bonus, countdown and lastUserId survive a reset; only texts, flags and the avatar are
     * cleared, and the avatar bitmap is recycled.
     */
    public final void reset() {
        this.name = null;
        this.subtitle = null;
        this.scoreText = null;
        this.changed = false;
        this.active = false;
        this.empty = false;
        Bitmap staleAvatar = this.avatar;
        WrcActivity.recycleBitmap(staleAvatar);
        this.avatar = null;
    }
}
