package com.galtalio.ozyinmarinworld;

import com.galtalio.ozyinmarinworld.screens.Intro;

/**
 * Shown after the last level; like the intro, a tap (or a key) calls call(1).
 */
public class Victory extends Intro {
	public Victory() {
		// The Intro screen with these two texts.
		super("Congratulations", "All levels completed");
	}
}
