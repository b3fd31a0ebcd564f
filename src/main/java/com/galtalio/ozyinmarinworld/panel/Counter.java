/*
 * Builds a 130x40 group: a 40x40 icon from the atlas region the subclass names, then a white label
 * at x 48, centred vertically. setCount replaces the label text, which starts at 0.
 */
package com.galtalio.ozyinmarinworld.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galtalio.ozyinmarinworld.SuperPlatformer;

/** An icon followed by a number: the shared piece of CoinCounter and BulletCounter. */
public class Counter extends Group {
	private final Label label;

	protected Counter(String iconRegion) {
		setSize(130, 40);
		Image icon = new Image(SuperPlatformer.atlas.findRegion(iconRegion));
		icon.setSize(40, 40);
		addActor(icon);
		label = new Label("0", new Label.LabelStyle(SuperPlatformer.font1, Color.WHITE));
		label.setPosition(48, (getHeight() - label.getHeight()) / 2);
		addActor(label);
	}

	public void setCount(int n) {
		label.setText(String.valueOf(n));
	}
}
