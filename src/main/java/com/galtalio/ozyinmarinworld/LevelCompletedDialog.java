package com.galtalio.ozyinmarinworld;

/** Shows the score; fires 1 from itself when its button is clicked. */
public class LevelCompletedDialog extends Dialog {
	public LevelCompletedDialog(int score) {
		super("Level Completed");
		// The score line sits between the title at 210 and the button at 30.
		addText("Score: " + score, SuperPlatformer.font1, 140);
		addButton("Continue", 1, centre());
	}
}
