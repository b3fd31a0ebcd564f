/*
 * Builds on Enemy with a timed attack and a health bar. Each update asks attackDue, turns toward
 * the hero and fires 1001, then runs the base update. hurt refreshes the attached bar after the
 * base class applies the damage.
 */
package com.galtalio.ozyinmarinworld.enemies;

import com.boontaran.MessageEvent;
import com.galtalio.ozyinmarinworld.BossHealthBar;
import com.galtalio.ozyinmarinworld.Hero;
import com.galtalio.ozyinmarinworld.Level;
import com.galtalio.ozyinmarinworld.SuperPlatformer;

/**
 * A big slow walker. Every 2 to 3 s while alive it turns to the hero and fires 1001 (throw a
 * fireball); it fires 1002 when it dies.
 */
public class Boss extends Enemy {
	private static final int MAX_HEALTH = 10;
	private Hero hero;
	private BossHealthBar bar;

	public Boss(Level level) {
		super(level);
		health = MAX_HEALTH;
		speed = 50;
		setSkin(120, 120, "boss");
	}

	public void setHero(Hero hero) {
		this.hero = hero;
	}

	public void setHeatlBar(BossHealthBar bar) {
		this.bar = bar;
		bar.setValue(1);
	}

	@Override
	public void update(float delta) {
		if (attackDue(delta)) {
			// Flips when the hero's side (right of it or not) differs from its walking side, so it
			// faces the hero when it throws.
			if (hero != null && (hero.getX() > getX()) != (dir > 0))
				flip();
			fire(new MessageEvent(1001));
			SuperPlatformer.media.playSound("throw_fireball");
		}
		// Runs after any flip, so the base sets v.x from the new dir in the same frame.
		super.update(delta);
	}

	@Override
	protected void hurt(int damage) {
		super.hurt(damage);
		// Health can drop below zero, so it is clamped; 7 of 10 left gives 0.7.
		if (bar != null)
			bar.setValue(Math.max(0, health) / (float) MAX_HEALTH);
	}

	@Override
	protected void die() {
		super.die();
		// Fired after super.die, so listeners already see isHasDied as true.
		fire(new MessageEvent(1002));
	}

	@Override
	public int getScore() {
		return 1000;
	}
}
