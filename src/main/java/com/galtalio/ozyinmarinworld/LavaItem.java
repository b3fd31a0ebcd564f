package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.games.platformerLib.Entity;

/** A drop of lava thrown up by a LavaThrow. */
public class LavaItem extends Entity {
	public LavaItem() {
		setSize(24, 24);
		setImage(new Image(SuperPlatformer.atlas.findRegion("lava_item")));
		// Falls through lands. LavaThrow takes it away below its spot.
		noLandCollision = true;
	}
}
