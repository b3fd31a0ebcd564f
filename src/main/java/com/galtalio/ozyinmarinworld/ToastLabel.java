package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.boontaran.MessageEvent;

/** A text centred where it is placed; it rises and fades, then fires 1. */
public class ToastLabel extends Group {
	private final Label label = new Label("", new Label.LabelStyle(SuperPlatformer.font1, Color.WHITE));

	public ToastLabel() {
		addActor(label);
	}

	/** time: seconds the text holds still before it rises and fades */
	public void init(String text, float time) {
		// Drops a running sequence, so a reused toast does not fire 1 twice.
		clearActions();
		getColor().a = 1;
		label.setText(text);
		label.pack();
		// Centres the text on the group's position.
		label.setPosition(-label.getWidth() / 2, -label.getHeight() / 2);
		// After the hold it rises 60 px while fading out over 0.8 s.
		addAction(Actions.sequence(Actions.delay(time),
				Actions.parallel(Actions.moveBy(0, 60, 0.8f), Actions.fadeOut(0.8f)),
				Actions.run(() -> fire(new MessageEvent(1)))));
	}
}
