package com.galtalio.ozyinmarinworld.panel;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galtalio.ozyinmarinworld.SuperPlatformer;

/** A bar filled to the hero's health ratio over a darkened copy of itself. */
public class HealthBar extends Group {
	private final Image fill;

	public HealthBar() {
		setSize(200, 24);
		Image bg = new Image(SuperPlatformer.atlas.findRegion("health_bar"));
		bg.setSize(getWidth(), getHeight());
		bg.setColor(0.3f, 0.3f, 0.3f, 1);
		addActor(bg);
		fill = new Image(SuperPlatformer.atlas.findRegion("health_bar"));
		fill.setSize(getWidth(), getHeight());
		addActor(fill);
	}

	/** ratio: 0 (empty) to 1 (full). */
	public void setValue(float ratio) {
		// Scales from the default origin at the left edge, so the fill shrinks toward the left;
		// clamping keeps it from going negative or overflowing.
		fill.setScaleX(MathUtils.clamp(ratio, 0, 1));
	}
}
