package com.galtalio.ozyinmarinworld.enemies;

import com.galtalio.ozyinmarinworld.Hero;
import com.galtalio.ozyinmarinworld.Level;

/**
 * A walker that a stomp turns into a still shell; the hero's touch sets the shell sliding away
 * from the hero, bouncing off walls. Another stomp stops it again.
 */
public class Enemy2 extends Enemy {
	/**
	 * Once set, shell never clears; only damage above 1 ends the shell, by killing it.
	 */
	private boolean shell;
	private boolean sliding;

	public Enemy2(Level level) {
		super(level);
		setSkin(48, 48, "enemy2");
	}

	public boolean isSliding() {
		return sliding;
	}

	/** a stomp (damage 1) leaves a still shell; more (the star) kills it */
	@Override
	public void attackedByHero(Hero hero, int damage) {
		if (damage > 1) {
			super.attackedByHero(hero, damage);
			return;
		}
		// Any stomp leaves it still, so a stomp on a sliding shell stops it where it is.
		sliding = false;
		speed = 0;
		if (!shell) {
			shell = true;
			// Reuses the current size, so only the image changes and the shell stays where the
			// walker stood.
			setSkin(getWidth(), getHeight(), "enemy2_shell");
		}
	}

	@Override
	public void attackHero(Hero hero) {
		// Only a still shell starts sliding; touching a walker or a sliding shell goes straight to
		// the base attack.
		if (shell && !sliding) {
			sliding = true;
			speed = 600;
		}
		super.attackHero(hero);
	}
}
