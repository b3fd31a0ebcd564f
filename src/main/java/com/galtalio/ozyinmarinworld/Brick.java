package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.games.platformerLib.Entity;

/** A land of the rectangle's size that Level breaks when the hero hits it from below. */
public class Brick extends Entity {
	public Brick(Rectangle rect) {
		this(rect, "brick");
	}

	protected Brick(Rectangle rect, String region) {
		// Only the size comes from rect. The level places the brick.
		setSize(rect.width, rect.height);
		setImage(new Image(SuperPlatformer.atlas.findRegion(region)));
	}
}
