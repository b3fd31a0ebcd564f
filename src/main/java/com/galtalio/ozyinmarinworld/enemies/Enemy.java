package com.galtalio.ozyinmarinworld.enemies;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.MessageEvent;
import com.boontaran.games.platformerLib.Entity;
import com.galtalio.ozyinmarinworld.Hero;
import com.galtalio.ozyinmarinworld.Level;
import com.galtalio.ozyinmarinworld.SuperPlatformer;

/**
 * Base of every enemy: walks at speed (art faces left, it starts walking left) and falls. When its
 * health is gone it drops through the ground; a second later it fires 2 (Level removes it), then 1
 * (Level lets go of it).
 */
public class Enemy extends Entity {
	protected Level level;
	protected Image img;
	protected float speed = 100;
	protected int health = 1;
	/** -1 walking left, 1 walking right */
	protected int dir = -1;
	private boolean hasDied;
	private float deathTime;
	private float attackTime = 2;

	public Enemy(Level level) {
		this.level = level;
		friction = 0;
	}

	/** sets the size and shows the region, mirrored to the walking side */
	protected void setSkin(float w, float h, String region) {
		setSize(w, h);
		img = new Image(SuperPlatformer.atlas.findRegion(region));
		setImage(img);
		img.setOrigin(w / 2, h / 2);
		// The art faces left, so dir -1 gives scale 1 and dir 1 gives -1.
		img.setScaleX(-dir);
	}

	@Override
	public void update(float delta) {
		if (!hasDied) {
			// Speed is set every frame. Friction 0 keeps it from being slowed.
			v.x = dir * speed;
		} else if (deathTime > 0) {
			deathTime -= delta;
			if (deathTime <= 0) {
				// 2 before 1: the level removes the enemy first, then lets go of it.
				fire(new MessageEvent(2));
				fire(new MessageEvent(1));
			}
		}
	}

	@Override
	public void hitWall(Entity land) {
		flip();
	}

	/** turns round */
	public void flip() {
		dir = -dir;
		// Mirrors the image along with dir.
		img.setScaleX(-img.getScaleX());
	}

	public void attackedBy(Entity attacker) {
		hurt(1);
	}

	public void attackedByHero(Hero hero, int damage) {
		hurt(damage);
	}

	protected void hurt(int damage) {
		// Once dead it takes no more damage and cannot die twice.
		if (hasDied)
			return;
		health -= damage;
		if (health <= 0)
			die();
	}

	protected void die() {
		hasDied = true;
		// Hops up, then falls through the ground.
		noLandCollision = true;
		setV(0, 300);
		deathTime = 1;
	}

	/** true once every 2 to 3 s while it lives, for enemies that shoot or throw */
	protected boolean attackDue(float delta) {
		if (hasDied)
			return false;
		attackTime -= delta;
		if (attackTime > 0)
			return false;
		// The next attack comes after 2 to 3 s.
		attackTime = 2 + (float) Math.random();
		return true;
	}

	public boolean isHasDied() {
		return hasDied;
	}

	public int getScore() {
		return 100;
	}

	/** after hurting the hero it turns away from it */
	public void attackHero(Hero hero) {
		// Turns if it faces the hero, so it walks away.
		if ((hero.getX() > getX()) == (dir > 0))
			flip();
	}
}
