/*
 * Loads player avatar JPEGs from the avatar directory, decodes them at reduced size and hands them
 * to seat avatars (seats 0 to 4) or to the user info panel (slots 0 to 2). requestAvatar must run
 * for a seat first: it fixes that seat's file path, shows the file if it exists or clears the
 * seat, and appends the seat to a small recent queue before sending message 3 to the activity's
 * handler. startDownload then downloads either the smallest-keyed pending custom avatar or the
 * seat at the queue's tail. onDownloadDone pops the seat at the queue's head and shows it. All
 * decoding shares one Matrix and runs a bounds pass, an RGB_565 decode and an optional scaled
 * copy.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.SparseArray;

import com.evteza.GoldenFlower.AppPaths;
import com.evteza.GoldenFlower.DownloadService;
import com.evteza.GoldenFlower.game.model.PlayerInfoProvider;
import com.evteza.GoldenFlower.util.AppLog;
import com.evteza.GoldenFlower.util.ConfigReader;

import java.io.File;

public final class AvatarLoader {

    /**
     * Stays null when the constructor gets a null or destroyed activity; requestAvatar and
     * onDownloadDone check for that and return early.
     */
    GameActivity activity;

    // 头像文件路径
    private String[] avatarPaths;

    // 头像文件对象
    private File[] avatarFiles;

    // 最近下载的头像ID队列
    private int[] avatarIds;

    // 头像队列大小
    private int avatarCount;

    // 自定义头像是否已加载
    private boolean[] customLoaded;

    private File[] selfFiles;

    /**
     * Per custom slot, the path built by loadCustomAvatars from a nonzero id; it is also the save
     * path stored in pendingUrls when the file is absent.
     */
    private String[] selfPaths;

    /**
     * File objects for selfPaths, null for slots whose id is 0.
     */
    private File[] customFiles;

    private boolean[] loadedFlags;

    // 待下载的头像映射 (ID -> 文件路径)
    private SparseArray pendingUrls;

    // 缩放矩阵（复用）
    private Matrix scaleMatrix;

    // 是否已启动过下载
    private boolean downloadStarted;

    /**
     * AvatarLoader 构造函数
     * 
     * @param activity GameActivity实例
     */
    public AvatarLoader(GameActivity activity) {
        // Seat arrays have 5 entries (seat ids 0 to 4) and custom-avatar arrays 3, matching the
        // checks playerId < 5 and ids.length == 3 below.
        this.avatarPaths = new String[5];
        this.avatarFiles = new File[5];
        this.avatarIds = new int[5];
        this.customLoaded = new boolean[3];
        this.selfFiles = new File[5];
        this.selfPaths = new String[3];
        this.customFiles = new File[3];
        this.loadedFlags = new boolean[5];
        this.pendingUrls = new SparseArray();
        // On a null or destroyed activity, activity and scaleMatrix stay null and reset() is
        // skipped, so avatarIds holds zeros rather than the empty marker 255.
        if ((activity != null) && (!activity.destroyed)) {
            this.activity = activity;

            // One Matrix is reused by every decode method; each sets its scale right before
            // createBitmap, so no earlier scale carries over.
            this.scaleMatrix = new Matrix();
            reset();
            return;
        }
    }

    /**
     * 显示头像
     * 
     * @param playerID 玩家ID
     */
    private void showAvatar(int playerID) {
        // Needs avatarPaths[playerID] set by requestAvatar. The target is 62 by 62 units
        // multiplied by the ScreenUtil scale factors, and ids of 5 or more are ignored.
        AppLog.debug("gamePlay",
                "-------- 显示自定义的头像  playerID = " + playerID);

        if (playerID < 5) {
            try {
                // 1. 检查图片尺寸
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the size without allocating pixels; an absent or
                // unreadable file leaves outWidth and outHeight at or below zero, and the seat
                // falls back to a null bitmap.
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(this.avatarPaths[playerID],
                        options);

                if ((options.outWidth <= 0) || (options.outHeight <= 0)) {
                    this.activity.getGameController().getSeatManager().getSeat(playerID).getAvatar().setBitmap(null);
                    return;
                }

                // Example: a 124 by 124 file with ScreenUtil scales of 1.0 gives 62 / 124 = 0.5 on
                // both axes, so the copy is 62 by 62; x and y scale separately, so a non-square
                // file is stretched to fit.
                float scaleX = 62.0F * ScreenUtil.scaleX / options.outWidth;
                float scaleY = 62.0F * ScreenUtil.scaleY / options.outHeight;

                // 2. 加载并缩放图片
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565; // 节省内存
                Bitmap bitmap = BitmapFactory.decodeFile(
                        this.avatarPaths[playerID], options);

                // Returning here leaves the seat's current bitmap unchanged, unlike the size check
                // above, which clears it.
                if (bitmap == null) {
                    // 解析失败
                    return;
                }

                // 3. 缩放
                if ((scaleX != 1.0F) || (scaleY != 1.0F)) {
                    scaleMatrix.setScale(scaleX, scaleY);

                    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(),
                            scaleMatrix, true);
                    // The unscaled decode is recycled once the scaled copy exists, so only the
                    // 62-unit copy stays in memory.
                    GameActivity.recycleBitmap(bitmap);
                    bitmap = scaledBitmap;
                }

                // 4. 设置头像
                this.activity.getGameController().getSeatManager().getSeat(playerID).getAvatar()
                        .setBitmap(bitmap);
            } catch (Exception e) {
                // Any exception clears the seat's bitmap, the same result as an unreadable file.
                this.activity.getGameController().getSeatManager().getSeat(playerID).getAvatar().setBitmap(null);
            } catch (OutOfMemoryError e) {
                // 内存不足，使用默认头像
                this.activity.getGameController().getSeatManager().getSeat(playerID).getAvatar().setBitmap(null);
                System.gc();
            }
        }
    }

    /**
     * 添加到最近下载队列
     * 
     * @param playerId 玩家ID
     */
    private void pushRecent(int playerId) {
        // Keeps avatarIds[0 .. avatarCount - 1] as an oldest-first queue of seat ids: a new id
        // goes to the tail, and an id already present moves to the tail as later entries shift
        // left. Example: queue [2, 0, 3] with count 3 and push 0 shifts to [2, 3, 3], writes 0 at
        // index 2 and gives [2, 3, 0] with the count unchanged. Empty slots hold 255, which never
        // equals a seat id below 5.
        if (this.avatarCount <= 5) {
            if (playerId < 5) {
                boolean found = false;
                for (int i = 0; i < 5; i++) {
                    if (playerId == this.avatarIds[i]) {
                        int j = i;
                        while (j < this.avatarCount - 1) {
                            this.avatarIds[j] = this.avatarIds[(j + 1)];
                            j++;
                        }
                        this.avatarIds[(this.avatarCount - 1)] = playerId;
                        found = true;
                    }
                }
                if (!found) {
                    this.avatarIds[this.avatarCount] = playerId;
                    this.avatarCount += 1;
                }
            }
        }
    }

    /**
     * 移除最早的头像队列
     */
    final void popRecent() {
        // Drops the head of the queue. Example: [2, 3, 0] with count 3 becomes [3, 0, 255] with
        // count 2. An empty queue is left as it is.
        if ((this.avatarCount > 0) && (this.avatarCount <= 5)) {
            for (int i = 0; i < this.avatarCount - 1; i++) {
                this.avatarIds[i] = this.avatarIds[(i + 1)];
            }
            this.avatarIds[(this.avatarCount - 1)] = 255;
            this.avatarCount -= 1;
        }
    }

    /**
     * 加载并缩放头像图片
     * 
     * @param playerID 玩家ID
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     */
    public final Bitmap loadScaledBitmap(int playerID, float targetWidth,
            float targetHeight) {
        // Unlike showAvatar, the target size is used as given with no ScreenUtil factor, and the
        // result goes back to the caller instead of to a seat. Null comes back for ids of 5 or
        // more, a seat never passed to requestAvatar, an absent or undecodable file, or any
        // exception or out-of-memory error.
        Bitmap resultBitmap = null;
        if (playerID < 5) {
            try {
                if (this.avatarFiles[playerID] != null) {
                    if (this.avatarFiles[playerID]
                            .exists()) {
                        // 检查图片尺寸
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;

                        BitmapFactory.decodeFile(
                                this.avatarPaths[playerID], options);

                        if ((options.outWidth <= 0) || (options.outHeight <= 0)) {
                            return null;
                        }

                        // Width and height scale independently: a 200 by 50 file with a 100 by 100
                        // target gives 0.5 and 2.0, a 100 by 100 bitmap with the aspect ratio
                        // lost.
                        float scaleX = targetWidth / options.outWidth;
                        float scaleY = targetHeight / options.outHeight;

                        // 加载并缩放图片
                        options.inJustDecodeBounds = false;
                        options.inPreferredConfig = Bitmap.Config.RGB_565; // 节省内存
                        Bitmap bitmap = BitmapFactory
                                .decodeFile(
                                        this.avatarPaths[playerID],
                                        options);

                        if (bitmap == null) {
                            // 解析失败
                            return null;
                        }

                        // 缩放
                        if ((scaleX != 1.0F) || (scaleY != 1.0F)) {
                            scaleMatrix.setScale(scaleX, scaleY);

                            Bitmap scaledBitmap = Bitmap.createBitmap(
                                    bitmap, 0, 0,
                                    bitmap.getWidth(),
                                    bitmap.getHeight(), scaleMatrix,
                                    true);
                            GameActivity.recycleBitmap(bitmap);
                            bitmap = scaledBitmap;
                        } else {
                            // With both scales exactly 1, the decoded bitmap is returned as is,
                            // without a copy.
                            return bitmap;
                        }
                        resultBitmap = bitmap;
                    }
                }
            } catch (Exception e) {
                resultBitmap = null;
            } catch (OutOfMemoryError e) {
                // 内存不足
                resultBitmap = null;
                System.gc();
            }

        }
        return resultBitmap;

    }

    /**
     * 重置头像管理器
     */
    public final void reset() {
        // 255 marks an empty queue slot, and popRecent writes the same value; it never matches a
        // seat id, which pushRecent only accepts below 5.
        for (int i = 0; i < 5; i++)
            this.avatarIds[i] = 255;
        this.avatarCount = 0;
    }

    /**
     * 请求加载头像
     * 
     * @param playerId 玩家ID
     */
    public final void requestAvatar(int playerId) {
        AppLog.debug("gamePlay", "-- 下载头像");
        if (this.activity != null) {
            if (!this.activity.destroyed) {
                // 检查是否已启动过该玩家的下载（0号位）
                if (playerId == 0) {
                    // reset() does not clear downloadStarted, so for seat 0 only the first request
                    // on this loader does anything; later ones return here.
                    if (this.downloadStarted) {
                        return;
                    }
                    this.downloadStarted = true;
                }
                if (playerId < 5) {
                    // The file name is the player's user id plus .jpg in the avatar directory;
                    // startDownload saves to this same path, so a later showAvatar finds the file.
                    this.avatarPaths[playerId] = (AppPaths.getAvatarDir()
                            + PlayerInfoProvider.getPlayer(playerId).getUserId() + ".jpg");

                    this.avatarFiles[playerId] = new File(
                            this.avatarPaths[playerId]);
                    if (this.avatarFiles[playerId].exists()) {
                        AppLog.debug("gamePlay", "-- 头像文件存在， 显示头像");
                        showAvatar(playerId);
                    } else {
                        this.activity.getGameController().getSeatManager().getSeat(playerId).getAvatar()
                                .setBitmap(null);
                        AppLog.debug("gamePlay", "-- 文件不存在，显示默认头像");
                    }
                    // The seat joins the recent queue and message 3 goes to the handler whether or
                    // not the file was already there.
                    pushRecent(playerId);
                    this.activity.getHandler().sendEmptyMessage(3);
                    return;
                }
            }
        }
    }

    /**
     * 加载自定义头像文件列表
     * 
     * @param ids 头像ID数组（3个）
     */
    public final void loadCustomAvatars(int[] ids) {
        // Only an array of exactly 3 ids is handled; null or any other length changes nothing.
        // Each slot is cleared first, and an id of 0 leaves it empty.
        if ((ids != null) && (ids.length == 3)) {
            for (int i = 0; i < 3; i++) {
                this.customLoaded[i] = false;
                this.selfPaths[i] = null;
                this.customFiles[i] = null;
                if (ids[i] != 0) {
                    this.selfPaths[i] = (AppPaths.getAvatarDir()
                            + ids[i] + ".jpg");
                    this.customFiles[i] = new File(
                            this.selfPaths[i]);
                    if (this.customFiles[i].exists()) {
                        // An existing file is decoded only while the user info panel is showing;
                        // otherwise customLoaded stays false and nothing is sent to the panel.
                        if (this.activity.getGameController().getUserInfoPanel()
                                .isShowing()) {
                            if (i < 3) {
                                // The flag is set before decoding, so it stays true even when
                                // decoding below fails.
                                this.customLoaded[i] = true;
                                try {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;

                                    BitmapFactory.decodeFile(
                                            this.selfPaths[i], options);
                                    if ((options.outWidth > 0)
                                            && (options.outHeight > 0)) {
                                        // Same 62-unit target as showAvatar, multiplied by the
                                        // ScreenUtil scales.
                                        float scaleX = 62.0F
                                                * ScreenUtil.scaleX
                                                / options.outWidth;
                                        float scaleY = 62.0F
                                                * ScreenUtil.scaleY
                                                / options.outHeight;
                                        options.inJustDecodeBounds = false;
                                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                                        Bitmap bitmap = BitmapFactory
                                                .decodeFile(
                                                        this.selfPaths[i],
                                                        options);
                                        if (bitmap != null) {
                                            if ((scaleX != 1.0F)
                                                    || (scaleY != 1.0F)) {
                                                this.scaleMatrix.setScale(
                                                        scaleX, scaleY);
                                                Bitmap scaledBitmap = Bitmap
                                                        .createBitmap(
                                                                bitmap,
                                                                0,
                                                                0,
                                                                bitmap.getWidth(),
                                                                bitmap.getHeight(),
                                                                this.scaleMatrix,
                                                                true);
                                                GameActivity
                                                        .recycleBitmap(bitmap);
                                                bitmap = scaledBitmap;
                                            }
                                            this.activity.getGameController().getUserInfoPanel()
                                                    .setAvatar(i, bitmap);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Failures only ask for garbage collection and leave the panel
                                    // slot as it was.
                                    System.gc();
                                } catch (OutOfMemoryError e) {
                                    System.gc();
                                }
                            }
                        }
                    } else {
                        // 将头像路径加入待下载映射
                        this.pendingUrls.put(ids[i], this.selfPaths[i]);
                        // SparseArray.put replaces an entry with the same id, so only one pending
                        // entry exists per id; message 3 is sent for each absent file.
                        this.activity.getHandler().sendEmptyMessage(3);
                    }
                }
            }
        }
    }

    /**
     * 头像下载完成后的回调处理
     */
    public final void onDownloadDone() {
        // avatarId defaults to 0, so with an empty queue seat 0 is shown again.
        int avatarId = 0;
        AppLog.debug("gamePlay", "-------- 头像下载完成, 显示");
        if ((this.activity == null) || (this.activity.destroyed))
            return;

        if ((this.avatarCount > 0) && (this.avatarCount <= 5)) {
            // Takes the head of the queue, the oldest entry pushed by requestAvatar, and pops it
            // so the next call moves on to the following seat.
            avatarId = this.avatarIds[0];
        }

        popRecent();
        showAvatar(avatarId);
    }

    /**
     * 启动头像下载
     */
    public final void startDownload() {
        int avatarId = 0;
        // A custom avatar waiting in pendingUrls goes first, to the path loadCustomAvatars stored.
        // It leaves the seat queue alone and shows the next time the list is loaded.
        if (this.pendingUrls.size() > 0) {
            // SparseArray keeps keys sorted, so keyAt(0) is the smallest pending id, not the first
            // one added.
            int id = this.pendingUrls.keyAt(0);
            DownloadService.getInstance().download(
                    ConfigReader.get("network.down.pic.url") + "avatar/"
                            + AppPaths.getAvatarSubDir(id) + "/" + id + ".jpg",
                    (String) this.pendingUrls.valueAt(0), new Handler());
            // Each call starts at most one download and removes that entry, so several pending
            // avatars need several calls.
            this.pendingUrls.removeAt(0);
            return;
        }
        if ((this.avatarCount > 0) && (this.avatarCount <= 5)) {
            // Takes the tail of the queue, the seat most recently passed to requestAvatar; an
            // empty queue leaves seat 0.
            avatarId = this.avatarIds[(this.avatarCount - 1)];
        }
        // The URL is the configured picture base, then avatar/, the user id's sub-directory, a
        // slash and userId.jpg. The file is saved to the avatarPaths entry from requestAvatar, and
        // AvatarHandler receives this loader.
        String downloadPath = AppPaths.getAvatarSubDir(
                PlayerInfoProvider.getPlayer(avatarId).getUserId())
                + "/";
        if (avatarId < 5) {
            DownloadService.getInstance().download(
                    ConfigReader.get("network.down.pic.url")
                            + "avatar/"
                            + downloadPath
                            + PlayerInfoProvider.getPlayer(avatarId).getUserId()
                            + ".jpg", this.avatarPaths[avatarId],
                    new AvatarHandler(this));
        }
    }

}
