/*
 * Sets up the title-bar header in builder style: setContainer and setAvatar must be called before
 * setStyle, because setStyle uses both fields. Each setter returns this so the calls can be
 * chained.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fhzjh.cmge.R;

import java.io.File;

/**
 * Title-bar profile header: shows the own avatar, from file or the default for the user's sex.
 */
final class ProfileHeader {
	private final Activity activity;
	private ViewGroup container;
	private ImageView avatar;

	ProfileHeader(Activity activity) {
		this.activity = activity;
	}

	ProfileHeader setContainer(ViewGroup container) {
		this.container = container;
		return this;
	}

	ProfileHeader setAvatar(ImageView avatar) {
		this.avatar = avatar;
		return this;
	}

	/**
	 * The style argument is not read. The avatar path is the own avatar dir plus userId plus
	 * ".jpg", so user 42 gives .../avatar/42.jpg. If that file is missing, sex 1 picks
	 * game_pphoto2 and any other value picks game_pphoto1.
	 */
	ProfileHeader setStyle(HeaderStyle style) {
		GameApplication app = GameApplication.getInstance();
		File file = new File(AppPaths.getOwnAvatarDir() + app.getUserId() + ".jpg");
		if (file.exists()) {
			// decodeFile returns null for a file it cannot decode, which leaves the image empty.
			this.avatar.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		} else {
			this.avatar.setImageBitmap(AppPaths.loadBitmap(this.activity,
					app.getSex() == 1 ? R.drawable.game_pphoto2 : R.drawable.game_pphoto1));
		}
		this.container.setVisibility(View.VISIBLE);
		return this;
	}
}
