package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.games.platformerLib.Entity;

/** A pack of bullets the hero picks up. */
public class BulletStock extends Entity {
	private int amount;

	public BulletStock(int amount) {
		this.amount = amount;
		setSize(30, 30);
		setImage(new Image(SuperPlatformer.atlas.findRegion("bullet_stock")));
	}

	public int getAmount() {
		return amount;
	}

	/** true holds it still in the air, false lets it fall */
	public void setFloating(boolean floating) {
		noGravity = floating;
		// Clears its speed, so a floating stock does not drift on.
		if (floating)
			v.set(0, 0);
	}
}
