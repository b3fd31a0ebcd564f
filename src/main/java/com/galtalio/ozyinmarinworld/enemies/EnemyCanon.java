package com.galtalio.ozyinmarinworld.enemies;

import com.galtalio.ozyinmarinworld.Hero;
import com.galtalio.ozyinmarinworld.Level;

/** a still cannon that shoots toward the hero's side every 2 to 3 s */
public class EnemyCanon extends Enemy {
	public EnemyCanon(Level level) {
		super(level);
		// Speed 0 keeps the cannon where the map put it.
		speed = 0;
		setSkin(48, 48, "canon");
	}

	@Override
	public void update(float delta) {
		// Aims 0 degrees when the hero is to the right, else 180, so a hero at the same x draws
		// fire to the left.
		if (attackDue(delta))
			level.addCanonBullet(getX(), getY(), level.getHero().getX() > getX() ? 0 : 180);
		super.update(delta);
	}

	/** a still cannon does nothing more to the hero */
	@Override
	public void attackHero(Hero hero) {
	}
}
