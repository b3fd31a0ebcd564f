package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.boontaran.MessageEvent;
import com.boontaran.games.platformerLib.Entity;

/**
 * A pooled coin. All coins spin in step with the reference coin (Level.coin), which sits in the
 * overlay and so acts every frame, even when it is off screen.
 */
public class Coin extends Entity {
	private Image img;
	private boolean reference;
	/** spin phase in radians, advanced only by the reference coin */
	private float phase;
	/** seconds left of a throwUp; message 1 fires when it runs out */
	private float throwTime;

	public Coin() {
		setSize(30, 30);
		img = new Image(SuperPlatformer.atlas.findRegion("coin"));
		setImage(img);
		img.setOrigin(Align.center);
	}

	public int getScore() {
		return 10;
	}

	/** holds it still in the air */
	public void setFloat() {
		noGravity = true;
		noLandCollision = true;
		v.set(0, 0);
		// Cancels a pending throwUp, so no 1 fires.
		throwTime = 0;
	}

	/** pops it up out of a mystery box, through the box, then fires 1 */
	public void throwUp() {
		noGravity = false;
		noLandCollision = true;
		v.set(0, 500);
		throwTime = 0.5f;
	}

	public void setAsRefference() {
		reference = true;
	}

	@Override
	public void update(float delta) {
		if (throwTime > 0) {
			throwTime -= delta;
			// Fires once: throwTime stays at or below zero until the next throwUp.
			if (throwTime <= 0)
				fire(new MessageEvent(1));
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (reference)
			phase += 4 * delta;
		else if (Level.coin != null)
			img.setScaleX(MathUtils.cos(Level.coin.phase));
	}
}
