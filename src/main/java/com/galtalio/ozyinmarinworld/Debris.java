package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.MessageEvent;
import com.boontaran.games.platformerLib.Entity;

/**
 * A fragment of a broken Brick: flies apart, spins and falls through lands, fading during its
 * last part; fires ON_FINISHED after DURATION s.
 */
public class Debris extends Entity {
	public static final int ON_FINISHED = 1;
	private static final float DURATION = 1;

	private float time;

	public Debris() {
		this("debris");
	}

	protected Debris(String region) {
		setSize(16, 16);
		setOrigin(8, 8);
		setImage(new Image(SuperPlatformer.atlas.findRegion(region)));
		noLandCollision = true;
	}

	public void start() {
		// Also resets rotation and alpha, so a pooled fragment starts fresh.
		time = DURATION;
		setRotation(0);
		getColor().a = 1;
		setV(MathUtils.random(-250f, 250f), MathUtils.random(300f, 600f));
	}

	@Override
	public void update(float delta) {
		if (time <= 0)
			return;
		time -= delta;
		// Spins faster the faster it flies sideways, at 2 degrees per px/s of x speed.
		rotateBy(v.x * 2 * delta);
		// Full alpha until the last 0.5 s, then it fades to 0 at the end.
		getColor().a = Math.min(1, Math.max(0, time * 2));
		if (time <= 0)
			fire(new MessageEvent(ON_FINISHED));
	}
}
