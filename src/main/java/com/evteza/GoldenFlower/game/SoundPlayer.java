package com.evteza.GoldenFlower.game;

import android.media.AudioManager;
import android.media.ToneGenerator;

import com.evteza.GoldenFlower.GameApplication;

/**
 * Sound effects as short platform tones, one tone per effect id (there are no sound files);
 * silent while the game voice setting is off.
 */
public final class SoundPlayer {
	private ToneGenerator tones;

	public void play(int effect) {
		if (GameApplication.getInstance().isCloseGameVoice())
			return;
		try {
			if (this.tones == null)
				this.tones = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
			this.tones.startTone(ToneGenerator.TONE_DTMF_0 + effect % 16, 150);
		} catch (RuntimeException e) {
			// No audio device: the effect is skipped.
			this.tones = null;
		}
	}

	public void release() {
		if (this.tones != null)
			this.tones.release();
		this.tones = null;
	}
}
