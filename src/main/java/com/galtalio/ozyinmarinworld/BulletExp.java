/*
 * Plays a timed grow-and-fade effect. start resets the clock, scale and alpha, then each update
 * advances time toward duration. Once time reaches duration, update returns early, so message 1
 * fires only once per start.
 */
package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.MessageEvent;
import com.boontaran.games.platformerLib.Entity;

/** A small burst where a bullet ends (pooled): start() grows and fades it, then it fires 1. */
public class BulletExp extends Entity {
	private float duration;
	private float time;

	public BulletExp() {
		this(32, "bullet_exp", 0.3f);
	}

	protected BulletExp(float size, String region, float duration) {
		this.duration = duration;
		setSize(size, size);
		setOrigin(size / 2, size / 2);
		setImage(new Image(SuperPlatformer.atlas.findRegion(region)));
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
		if (time >= duration)
			return;
		time += delta;
		// t runs from 0 to 1, so scale goes from 0.5 to 1.5 and alpha from 1 to 0. For example,
		// with duration 0.3 and time 0.15, scale is 1.0 and alpha 0.5.
		float t = Math.min(1, time / duration);
		setScale(0.5f + t);
		getColor().a = 1 - t;
		if (time >= duration)
			fire(new MessageEvent(1));
	}
}
