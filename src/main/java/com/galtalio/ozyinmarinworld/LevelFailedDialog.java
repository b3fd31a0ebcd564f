package com.galtalio.ozyinmarinworld;

/** Fires 1 from itself when its button is clicked. */
public class LevelFailedDialog extends Dialog {
	public LevelFailedDialog() {
		super("Level Failed");
		// One centred button. Listeners on the dialog receive 1.
		addButton("OK", 1, centre());
	}
}
