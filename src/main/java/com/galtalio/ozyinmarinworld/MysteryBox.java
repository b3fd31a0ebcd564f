package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.MessageListener;
import com.boontaran.games.platformerLib.Entity;

/**
 * A land that gives its content when the hero hits it from below: one coin per hit, or all its
 * bullets as a BulletStock, or a Star. Empty, it shows the used look.
 */
public class MysteryBox extends Entity {
	private Level level;
	private int coins, bullets;
	private boolean star;

	public MysteryBox(Level level, Rectangle rect) {
		this.level = level;
		setSize(rect.width, rect.height);
		// Starts with the used look. Each content setter switches it to the full look.
		setLook("mystery_used");
	}

	public void setCoin(int n) {
		coins = n;
		setLook("mystery");
	}

	public void setBullet(int n) {
		bullets = n;
		setLook("mystery");
	}

	public void setStar() {
		star = true;
		setLook("mystery");
	}

	public void hit() {
		// Gives coins one per hit first, then all bullets at once, then the star.
		if (coins > 0) {
			coins--;
			level.toastCoin(this);
		} else if (bullets > 0) {
			BulletStock stock = new BulletStock(bullets);
			bullets = 0;
			// Placed above the box top with a 10 px gap.
			stock.setPosition(getX(), getTop() + stock.getHeight() / 2 + 10);
			level.addEntity(stock);
		} else if (star) {
			star = false;
			Star s = new Star();
			s.setPosition(getX(), getTop() + s.getHeight() / 2);
			level.addEntity(s);
			// The box removes the star from the level when the star fires REMOVE.
			s.addListener(new MessageListener() {
				@Override
				protected void receivedMessage(int message, Actor actor) {
					if (message == Star.REMOVE)
						level.removeEntity((Entity) actor);
				}
			});
		} else {
			// An empty box does nothing and keeps its look.
			return;
		}

		// Shows the used look once everything has been given.
		if (coins == 0 && bullets == 0 && !star)
			setLook("mystery_used");
	}

	private void setLook(String region) {
		setImage(new Image(SuperPlatformer.atlas.findRegion(region)));
	}
}
