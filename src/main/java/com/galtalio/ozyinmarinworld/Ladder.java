package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.games.platformerLib.Entity;

/** A ladder reaching extra px above its map rectangle, so the hero can climb off at the top. */
public class Ladder extends Entity {
	public float extra = 40;
	/** set while the hero touches it, null once it has left */
	private Level level;
	private boolean touched;

	public Ladder(float height) {
		// A 100 px map rectangle gives a 140 px tall ladder.
		setSize(32, height + extra);
		noGravity = true;
		// it may cross the lands it leads to, which must not push it aside
		noLandCollision = true;
		setImage(new Image(SuperPlatformer.atlas.findRegion("ladder")));
	}

	public void touchHero(Level level) {
		this.level = level;
		touched = true;
	}

	/** Runs before the collisions: touched tells whether the hero touched it last frame. */
	@Override
	public void update(float delta) {
		// One frame without a touch turns climbing off and forgets the level, so it turns climbing
		// off only once.
		if (!touched && level != null) {
			level.enableClimb(false);
			level = null;
		}
		touched = false;
	}
}
