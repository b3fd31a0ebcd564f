package com.galtalio.ozyinmarinworld;

/** Fires 1 (Resume) or 2 (Quit) from itself. */
public class PauseDialog extends Dialog {
	public PauseDialog() {
		super("Paused");
		addButton("Resume", 1, 40);
		// The right edge is 40 px in, mirroring Resume: 620 - 40 - 220 = 360.
		addButton("Quit", 2, getWidth() - 40 - BUTTON_W);
	}
}
