package com.galtalio.ozyinmarinworld.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Saved progress (highest completed level id) and each level's best score, kept in Preferences.
 */
public class Data {
	/**
	 * Read once at creation, so Gdx.app must exist by then.
	 */
	private final Preferences prefs = Gdx.app.getPreferences("ozyinmarinworld");

	public int getProgress() {
		return prefs.getInteger("progress", 0);
	}

	/** Records level id as completed; progress never goes down. */
	public void setLevelProgress(int id) {
		if (id > getProgress()) {
			prefs.putInteger("progress", id);
			// Writes at once, but only when the value rises.
			prefs.flush();
		}
	}

	public int getScore(int id) {
		// A level with no saved score reads as 0.
		return prefs.getInteger("score" + id, 0);
	}

	/** Keeps the higher of the saved and the given score. */
	public void updateScore(int id, int score) {
		if (score > getScore(id)) {
			prefs.putInteger("score" + id, score);
			prefs.flush();
		}
	}
}
