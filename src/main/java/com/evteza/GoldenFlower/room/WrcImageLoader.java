/*
 * Loads avatar files for two table seats and photo files for three rank-panel slots from local
 * storage, scales them and hands them to the seats or the rank panel. refreshAvatar and
 * refreshPhotos resolve the file paths and either load at once or record the player id and path in
 * pendingDownloads and send message 16 to the activity's handler. downloadPending starts one
 * queued download per call with an AvatarCallback. The loaded flags let reloadAll retry files that
 * exist but have not been loaded yet.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.SparseArray;

import com.evteza.GoldenFlower.AppPaths;
import com.evteza.GoldenFlower.DownloadService;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.util.ConfigReader;
import com.evteza.GoldenFlower.game.ScreenUtil;

import java.io.File;

/**
 * 炸金花 - 图片加载器
 */
public final class WrcImageLoader {
    WrcActivity activity;

    private Matrix matrix;
    /**
     * Maps a player id to the local path its image should be saved to; queuing the same id again
     * replaces the path.
     */
    private SparseArray pendingDownloads;

    private String[] avatarPaths = new String[2]; // 头像路径
    private File[] avatarFiles = new File[2]; // 头像文件
    private String[] photoPaths = new String[3]; // 图片路径
    private File[] photoFiles = new File[3]; // 图片文件
    private boolean[] avatarLoaded = new boolean[2]; // 头像加载情况
    private boolean[] photoLoaded = new boolean[3];

    /**
     * Only a live activity is stored together with the matrix and the queue; otherwise these
     * fields stay null.
     */
    public WrcImageLoader(WrcActivity activity) {
        if (null != activity && !activity.released) {
            this.activity = activity;
            this.matrix = new Matrix();
            this.pendingDownloads = new SparseArray();
        }
    }

    /**
     * 加载头像
     *
     * @param position 位置
     */
    private void loadAvatar(int position) {
        if (position >= 2 || avatarLoaded[position]) {
            return;
        }

        // The flag is set before decoding, so a failed decode is not retried by reloadAll until
        // refreshAvatar clears it.
        avatarLoaded[position] = true;
        try {
            /* 尝试取得头像的尺寸 */
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // This first pass only reads the file's dimensions, so the scale factors come from the
            // real image size without decoding pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(avatarPaths[position], opts);

            if (opts.outWidth > 0 && opts.outHeight > 0) {
                // The target is 62 layout units in screen pixels; for example scaleX 1.5 and a 124
                // px wide file give 1.5 * 62 / 124 = 0.75.
                float w = ScreenUtil.scaleX * 62 / opts.outWidth;
                float h = ScreenUtil.scaleY * 62 / opts.outHeight;
                opts.inJustDecodeBounds = false;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap scaledBitmap = BitmapFactory.decodeFile(avatarPaths[position], opts);

                if (scaledBitmap != null) {
                    // Scaling is skipped when the file already matches the target; otherwise the
                    // unscaled copy is recycled once the scaled one exists.
                    if (w != 1.0f || h != 1.0f) {
                        matrix.setScale(w, h);
                        Bitmap scaledImg = Bitmap.createBitmap(scaledBitmap, 0, 0,
                                scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                        WrcActivity.recycleBitmap(scaledBitmap);
                        scaledBitmap = scaledImg;
                    }

                    activity.getGame().getTableManager().getSeat(position).setAvatar(scaledBitmap);
                }
            } else {
                activity.getGame().getTableManager().getSeat(position).setAvatar(null);
            }
        } catch (Exception ex) {
            activity.getGame().getTableManager().getSeat(position).setAvatar(null);
            System.gc();
        } catch (OutOfMemoryError oom) {
            activity.getGame().getTableManager().getSeat(position).setAvatar(null);
            System.gc();
        }
    }

    /**
     * 加载图片
     *
     * @param position 位置
     */
    private void loadPhoto(int position) {
        // Photos load only while the rank panel is showing; otherwise the flag stays false, so
        // reloadAll can load the photo later.
        if (activity.getGame().getRankPanel().isShowing()) {
            if (position >= 3) {
                return;
            }

            photoLoaded[position] = true;
            try {
                /* 尝试取得图片的尺寸 */
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photoPaths[position], opts);

                if (opts.outWidth > 0 && opts.outHeight > 0) {
                    float w = ScreenUtil.scaleX * 62 / opts.outWidth;
                    float h = ScreenUtil.scaleY * 62 / opts.outHeight;
                    opts.inJustDecodeBounds = false;
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap scaledBitmap = BitmapFactory.decodeFile(photoPaths[position], opts);

                    if (scaledBitmap != null) {
                        if (w != 1.0f || h != 1.0f) {
                            matrix.setScale(w, h);
                            Bitmap scaledImg = Bitmap.createBitmap(scaledBitmap, 0, 0,
                                    scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                            WrcActivity.recycleBitmap(scaledBitmap);
                            scaledBitmap = scaledImg;
                        }

                        // The photo is handed to the rank panel under the same slot index used for
                        // its path.
                        activity.getGame().getRankPanel().setPhoto(position, scaledBitmap);
                    }
                }
            } catch (Exception ex) {
                System.gc();
            } catch (OutOfMemoryError oom) {
                System.gc();
            }
        }
    }

    /**
     * 加载指定比例的头像图片
     *
     * @param fbid  玩家ID
     * @param wd    宽
     * @param hgt   高
     * @return  图片
     */
    public final Bitmap loadScaledAvatar(int fbid, final float wd, final float hgt) {
        String albumPath;
        File albumFile;
        Bitmap img = null;

        // The current user reuses slot 0's path and file, so this relies on refreshAvatar(0)
        // having set them.
        if (fbid == GameApplication.getInstance().getUserId()) {
            albumPath = avatarPaths[0];
            albumFile = avatarFiles[0];
        } else {
            // Other players resolve to the avatar directory, then "/", then the id, then ".jpg".
            albumPath = AppPaths.getAvatarDir() + "/" + fbid + ".jpg";
            albumFile = new File(albumPath);
        }

        if (albumFile.exists()) {
            try {
                /* 尝试取得图片的尺寸 */
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(albumPath, options);

                if (options.outWidth > 0 && options.outHeight > 0) {
                    /* 设定要缩放到的比例 */
                    float w = wd / options.outWidth;
                    float h = hgt / options.outHeight;

                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap decoded = BitmapFactory.decodeFile(albumPath, options);
                    if (decoded != null) {
                        if (w != 1.0f || h != 1.0f) {
                            matrix.setScale(w, h);
                            Bitmap scaledImg = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                            WrcActivity.recycleBitmap(decoded);
                            decoded = scaledImg;
                        }
                        img = decoded;
                    }
                }
            } catch (Exception ex) {
                // 出现异常时不作处理
            } catch (OutOfMemoryError oom) {
                // 出现内存不足错误时不作处理并清理垃圾
                System.gc();
            }
        }

        // Returns null when the file is missing, cannot be decoded or decoding throws.
        return img;
    }

    /**
     * 下载队列中的其它头像或图片
     */
    public final void downloadPending() {
        // 如果下载队列中还有其他头像或图片，则继续下载
        if (pendingDownloads.size() > 0) {
            // SparseArray keeps its keys sorted, so the lowest queued id goes first. The entry is
            // removed once its download has started, so each call handles exactly one.
            int picID = pendingDownloads.keyAt(0);
            String fileName = (String)pendingDownloads.get(picID);

            String dir = AppPaths.getAvatarSubDir(picID) + '/';
            // The URL is the configured base, then "avatar/", then the id's subdirectory, then the
            // id and ".jpg".
            String realPath = ConfigReader.get("network.down.pic.url") + "avatar/" + dir + picID + ".jpg";
            DownloadService.getInstance().download(realPath, fileName, new AvatarCallback(this));
            pendingDownloads.delete(picID);
        }
    }

    /**
     * 加载指定位置上的玩家头像
     *
     * @param position
     *            位置
     */
    public final void refreshAvatar(int position) {
        if (null == activity || activity.released) {
            return;
        }

        if (position >= 2) {
            return;
        }

        // 重新设置头像加载标记
        avatarLoaded[position] = false;

        // 重新绑定头像
        if (position == 0) {
            // 自己的头像
            avatarPaths[position] = AppPaths.getOwnAvatarDir();
            // Slot 0 always shows the current user, so its path comes from the own-avatar
            // directory and the user id.
            avatarPaths[0] += GameApplication.getInstance().getUserId() + ".jpg";
        } else {
            // 对方的头像
            int playerID = activity.getGame().getTableManager().getSeat(position).getLastUserId();
            // An empty seat (id 0) gets its avatar cleared and nothing is queued.
            if (0 == playerID) {
                activity.getGame().getTableManager().getSeat(position).setAvatar(null);
                return;
            }

            // If the opposite seat holds the current user's own id, the own-avatar directory is
            // used instead.
            if (playerID == GameApplication.getInstance().getUserId()) {
                avatarPaths[position] = AppPaths.getOwnAvatarDir();
                avatarPaths[position] += GameApplication.getInstance().getUserId() + ".jpg";
            } else {
                avatarPaths[position] = AppPaths.getAvatarDir();
                avatarPaths[position] += playerID + ".jpg";
            }
        }

        // 设定头像
        avatarFiles[position] = new File(avatarPaths[position]);

        if (avatarFiles[position].exists()) {
            // 头像已存在，则尝试加载
            loadAvatar(position);
        } else {
            // 头像不存在，则清除头像并加入下载队列
            activity.getGame().getTableManager().getSeat(position).setAvatar(null);
            // The queue key is the seat's last user id, the same id the path was built from, so
            // the downloaded file lands where loadAvatar looks.
            pendingDownloads.put(activity.getGame().getTableManager().getSeat(position).getLastUserId(), avatarPaths[position]);
            activity.getHandler().sendEmptyMessage(16);
        }
    }

    /**
     * 加载所有玩家图片
     * @param fbids 玩家ID列表
     */
    public final void refreshPhotos(final int[] fbids) {
        // Exactly three ids are required, one per photo slot; any other input leaves the slots
        // unchanged.
        if (null == fbids || fbids.length != 3) {
            return;
        }

        for (int idx = 0; idx < 3; ++idx) {
            photoLoaded[idx] = false;
            photoPaths[idx] = null;
            photoFiles[idx] = null;
            // An id of 0 leaves the slot with a null path and file, so reloadAll skips it.
            if (0 != fbids[idx]) {
                photoPaths[idx] = AppPaths.getAvatarDir() + fbids[idx] + ".jpg";
                photoFiles[idx] = new File(photoPaths[idx]);

                if (photoFiles[idx].exists()) {
                    loadPhoto(idx);
                } else {
                    pendingDownloads.put(fbids[idx], photoPaths[idx]);
                    activity.getHandler().sendEmptyMessage(16);
                }
            }
        }
    }

    /**
     * 重新加载头像和玩家图片
     */
    public final void reloadAll() {
        if (activity == null || activity.released) {
            return;
        }

        /* 重新加载头像 */
        for (int idx = 0; idx < 2; ++idx) {
            // Only slots whose file now exists but has not been loaded are retried, for example
            // after a queued download finishes.
            if (!avatarLoaded[idx] && avatarFiles[idx] != null && avatarFiles[idx].exists()) {
                loadAvatar(idx);
            }
        }

        /* 重新加载图片 */
        if (activity.getGame().getRankPanel().isShowing() && photoFiles != null) {
            for (int idx = 0; idx < 3; ++idx) {
                if (!photoLoaded[idx] && photoFiles[idx] != null && photoFiles[idx].exists()) {
                    loadPhoto(idx);
                }
            }
        }
    }

}
