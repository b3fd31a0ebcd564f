package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.MessageEvent;
import com.boontaran.games.platformerLib.Entity;

/** The goal: a pole with a flag at its foot. raise() runs the flag up the pole, then fires 1. */
public class Flag extends Entity {
	private Image flag;
	private boolean raised;

	public Flag() {
		setSize(40, 200);
		noGravity = true;
		// its foot sits in the ground, so lands must not push it aside
		noLandCollision = true;

		Image pole = new Image(SuperPlatformer.atlas.findRegion("flag_pole"));
		pole.setBounds(0, 0, 8, 200);
		addActor(pole);
		flag = new Image(SuperPlatformer.atlas.findRegion("flag"));
		flag.setBounds(8, 0, 32, 24);
		addActor(flag);
	}

	public void raise() {
		// True from the start of the run, not from its end.
		raised = true;
		// The flag rises to the pole top: 200 - 24 = 176 px, over 1.5 s.
		flag.addAction(Actions.sequence(Actions.moveTo(8, getHeight() - flag.getHeight(), 1.5f),
				Actions.run(() -> fire(new MessageEvent(1)))));
	}

	public boolean hasRaised() {
		return raised;
	}
}
