package com.evteza.GoldenFlower.game;

/**
 * Emotion codes; image i has the resource id R.drawable.game_face_00 + i.
 */
final class EmotionRes {
	static final String[] ENTRIES = { "[微笑]", "[大笑]", "[流泪]", "[发怒]", "[惊讶]", "[害羞]", "[得意]", "[再见]" };
}
