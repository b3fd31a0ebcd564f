package com.galtalio.ozyinmarinworld.enemies;

import com.galtalio.ozyinmarinworld.Level;

/**
 * After ready() it is active and inactive by turns, 2 s each. Inactive it is dim, and unhurt;
 * Level lets bullets pass it and keeps it harmless.
 */
public class Enemy3 extends Enemy {
	private boolean active = true;
	/** time left in this phase; 0 until ready() */
	private float time;

	public Enemy3(Level level) {
		super(level);
		setSkin(48, 48, "enemy3");
	}

	public void ready() {
		active = true;
		time = 2;
	}

	public boolean isActive() {
		return active;
	}

	@Override
	public void update(float delta) {
		// While time is 0, before ready(), it never flips and stays active; once it has died it
		// stays in its last phase.
		if (time > 0 && !isHasDied()) {
			time -= delta;
			if (time <= 0) {
				// A long delta flips only once: update(5) flips the phase and restarts the count
				// at 2.
				active = !active;
				time = 2;
				// Alpha 1 while active, 0.3 while inactive.
				getColor().a = active ? 1 : 0.3f;
			}
		}
		super.update(delta);
	}

	@Override
	protected void hurt(int damage) {
		// An inactive one drops all damage, the star's included.
		if (active)
			super.hurt(damage);
	}
}
