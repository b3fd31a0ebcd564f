package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.games.platformerLib.Entity;

/** A deadly area; its image follows the size Level sets. */
public class Lava extends Entity {
	public Lava() {
		// It stays put: no gravity, and lands do not move it.
		setImage(new Image(SuperPlatformer.atlas.findRegion("lava")));
		noGravity = true;
		noLandCollision = true;
	}
}
