package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.boontaran.MessageEvent;
import com.boontaran.games.platformerLib.Entity;

/**
 * The boss's spinning fireball (pooled). Fires 1 when it hits the hero (explodes), 2 when it
 * leaves the level or its 4 s run out; one message per throw.
 */
public class Fireball extends Entity {
	private float time;
	private float aSpeed;
	private boolean done;

	public Fireball() {
		setSize(40, 40);
		setImage(new Image(SuperPlatformer.atlas.findRegion("fireball")));
		setOrigin(Align.center);
		noGravity = true;
		noLandCollision = true;
	}

	/** starts a throw afresh */
	public void onThrowed() {
		// Must run for each throw. A reused fireball keeps done set otherwise and never reports
		// again.
		time = 4;
		done = false;
	}

	/** spin, degrees per second */
	public void setASpeed(float aSpeed) {
		this.aSpeed = aSpeed;
	}

	public void hitHero() {
		end(1);
	}

	private void end(int message) {
		// One message per throw, even if it hits the hero and times out in the same frame.
		if (!done) {
			done = true;
			fire(new MessageEvent(message));
		}
	}

	@Override
	public void update(float delta) {
		rotateBy(aSpeed * delta);
		time -= delta;
		// Only the left and bottom edges are checked. A fireball leaving to the right ends when
		// its 4 s run out.
		if (time <= 0 || getY() < 0 || getX() < 0)
			end(2);
	}
}
