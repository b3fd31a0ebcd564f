package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.math.MathUtils;
import com.boontaran.games.platformerLib.Entity;

/**
 * An unseen spot that every 2 to 3 s throws its LavaItem up, and takes it away once it has
 * fallen back below the spot.
 */
public class LavaThrow extends Entity {
	private final Level level;
	private final LavaItem item = new LavaItem();
	private float wait = MathUtils.random(2f, 3f);

	public LavaThrow(Level level) {
		this.level = level;
		noGravity = true;
		noLandCollision = true;
	}

	@Override
	public void update(float delta) {
		// While the drop is out the wait does not run, so the next throw comes 2 to 3 s after the
		// drop is removed.
		if (item.getStage() != null) {
			// Checks v.y < 0 so that only a falling drop is taken away.
			if (item.v.y < 0 && item.getY() < getY())
				level.removeEntity(item);
			return;
		}
		wait -= delta;
		if (wait <= 0) {
			wait = MathUtils.random(2f, 3f);
			item.setPosition(getX(), getY());
			item.setV(0, 800);
			level.addEntity(item);
		}
	}
}
