package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.boontaran.MessageEvent;
import com.boontaran.games.platformerLib.Entity;

/**
 * The hero's shot. It fires 1 when it hits a land (Level removes it with an explosion) and 2 once
 * it has flown RANGE px (removed silently); only the first of them per flight is fired.
 */
public class Bullet extends Entity implements Pool.Poolable {
	private static final float SPEED = 700;
	private static final float RANGE = 600;

	private float distance;
	private boolean done;

	public Bullet() {
		this("bullet", 16);
	}

	protected Bullet(String region, float size) {
		setSize(size, size);
		setImage(new Image(SuperPlatformer.atlas.findRegion(region)));
		noGravity = true;
		friction = 0;
		airFriction = 0;
	}

	/** flies level at a steady speed */
	public void launch(boolean toRight) {
		setV(toRight ? SPEED : -SPEED, 0);
	}

	private void finish(int message) {
		// Keeps it to one message, even when a land is hit in the frame the range runs out.
		if (done)
			return;
		done = true;
		fire(new MessageEvent(message));
	}

	@Override
	public void update(float delta) {
		// Counts speed times time. At 700 px/s the 600 px range runs out after about 0.86 s.
		distance += v.len() * delta;
		if (distance >= RANGE)
			finish(2);
	}

	@Override
	public void hitWall(Entity land) {
		finish(1);
	}

	@Override
	public void hitLand(Entity land) {
		finish(1);
	}

	@Override
	public void hitCeil(Entity land) {
		finish(1);
	}

	@Override
	public void reset() {
		// A pooled bullet must clear both. A stale done would silence it, and a stale distance
		// would end it early.
		distance = 0;
		done = false;
	}
}
