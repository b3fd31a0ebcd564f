package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.MessageEvent;
import com.boontaran.games.platformerLib.Entity;

/** A small burst where a bullet ends: grows and fades for DURATION s, then fires 1. */
public class BulletExp extends Entity {
	private static final float DURATION = 0.3f;

	private float time;

	public BulletExp() {
		setSize(32, 32);
		setOrigin(16, 16);
		setImage(new Image(SuperPlatformer.atlas.findRegion("bullet_exp")));
		noGravity = true;
		noLandCollision = true;
	}

	public void start() {
		time = 0;
		setScale(0.5f);
		getColor().a = 1;
	}

	@Override
	public void update(float delta) {
		if (time >= DURATION)
			return;
		time += delta;
		float t = Math.min(1, time / DURATION);
		setScale(0.5f + t);
		getColor().a = 1 - t;
		if (time >= DURATION)
			fire(new MessageEvent(1));
	}
}
