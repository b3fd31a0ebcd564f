package com.galtalio.ozyinmarinworld;

import com.boontaran.games.platformerLib.Entity;

/** An unseen area that turns enemies round (Level.enemyHitInvisibleWall); the hero passes. */
public class InvisibleWall extends Entity {
	public InvisibleWall() {
		// It neither falls nor is moved by lands, so it stays where it is placed.
		noGravity = true;
		noLandCollision = true;
	}
}
