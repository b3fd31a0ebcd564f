/*
 * Runs the boss fight, driven by messages from the boss. Message 1001 takes a pooled fireball at
 * the boss and aims it at the hero. Message 1002 marks the game completed and starts a 3 s
 * countdown that update() turns into levelCompleted(). One shared listener handles every fireball:
 * when a fireball ends it goes back to its pool, and on message 1 an explosion is taken from a
 * second pool, which frees itself when finished. Fireballs touching the hero are handled here
 * before Level's own collision code.
 */
package com.galtalio.ozyinmarinworld.levels;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.boontaran.MessageListener;
import com.boontaran.games.platformerLib.Entity;
import com.galtalio.ozyinmarinworld.BossHealthBar;
import com.galtalio.ozyinmarinworld.Fireball;
import com.galtalio.ozyinmarinworld.FireballExp;
import com.galtalio.ozyinmarinworld.Level;
import com.galtalio.ozyinmarinworld.SuperPlatformer;
import com.galtalio.ozyinmarinworld.enemies.Boss;

/**
 * Boss stage for level 10: spawns the boss from the map, recycles its fireballs and explosions
 * through pools, and completes the level 3 seconds after the boss dies.
 */
public class BossLevel10 extends Level {

	/**
	 * Also read every frame by update() to place the health bar, and by bossListener to aim
	 * fireballs.
	 */
	private Boss boss;
	/**
	 * Fireballs are reused: obtain() in bossListener, free() in fireballListener once they leave
	 * the level.
	 */
	private Pool<Fireball> poolFireball = new Pool<Fireball>() {
		@Override
		protected Fireball newObject() {
			return new Fireball();
		}
	};

	/**
	 * The listener is attached once, when an explosion is first made, so a reused explosion keeps
	 * it and no obtain() adds another.
	 */
	private Pool<FireballExp> poolFireballExps = new Pool<FireballExp>() {
		@Override
		protected FireballExp newObject() {
			FireballExp exp = new FireballExp();
			exp.addListener(new MessageListener() {
				@Override
				protected void receivedMessage(int id, Actor from) {
					// explosion finished, return it to the pool
					if (id == 1) {
						// Taken out of the level before freeing, so an explosion sitting in the
						// pool is not still in the entity list when obtain() hands it out again.
						removeEntity(exp);
						poolFireballExps.free((FireballExp) from);
					}
				}
			});
			return exp;
		}
	};

	/**
	 * Seconds left before levelCompleted(); 0 means no countdown is running.
	 */
	private float completedDelay;
	private BossHealthBar healthBar;

	/**
	 * boss is only assigned in createOtherEntity, so the map must have been loaded during
	 * super(10) or construction fails with an Error.
	 */
	public BossLevel10() {
		super(10);
		if (boss == null)
			throw new Error("Boss not defined yet");
		boss.setHero(hero);
		// Without this listener the boss's fireball and death messages would go unhandled.
		boss.addListener(bossListener);

		// A child of this level; update() moves it above the boss every frame.
		healthBar = new BossHealthBar();
		addChild(healthBar);
		boss.setHeatlBar(healthBar);
	}

	@Override
	protected void init() {
		levelBg = new Image(SuperPlatformer.atlas.findRegion("castle_level_bg"));
		// This map must hold an object named boss, or the constructor throws.
		tmxFile = "tiled/level10.tmx";
	}

	@Override
	protected void createOtherEntity(MapObject obj) {
		if (obj.getName().equals("boss")) {

			Rectangle rect = ((RectangleMapObject) obj).getRectangle();
			boss = new Boss(this);
			// Centres the boss across the rectangle and puts its bottom half its height below the
			// rectangle's y; a 200-wide rectangle at x 1000 and a 120-wide boss give x 1040.
			boss.setPosition(rect.x + (rect.width - boss.getWidth()) / 2,
					rect.y - boss.getHeight() / 2);

			addEntity(boss);
		}
	}

	private MessageListener bossListener = new MessageListener() {
		@Override
		protected void receivedMessage(int id, Actor from) {
			// 1001: boss throws a fireball, 1002: boss died
			if (id == 1001) {
				Fireball fireball = poolFireball.obtain();
				fireball.setY(boss.getY());
				fireball.setX(boss.getX());
				throwFireball(fireball);
			} else if (id == 1002) {
				onBossDie();
			}
		}
	};

	private void throwFireball(Fireball fireball) {
		addEntity(fireball);
		// atan2 of hero minus boss gives the angle from boss to hero in radians; a hero straight
		// to the left gives pi.
		float rad = (float) Math.atan2(hero.getY() - boss.getY(), hero.getX()
				- boss.getX());
		fireball.onThrowed();
		fireball.setASpeed(520F);
		// Converts to degrees using 3.14 for pi, so a pi angle becomes about 180.09 degrees,
		// heading left.
		fireball.setVDeg(400, 180 * rad / 3.14f);
		// Added on every throw and removed when the fireball ends with message 1 or 2, so a reused
		// fireball does not get it twice.
		fireball.addListener(fireballListener);
	}

	private MessageListener fireballListener = new MessageListener() {
		@Override
		protected void receivedMessage(int id, Actor from) {
			// 2: fireball removed, 1: fireball removed with an explosion
			if (id == 2) {
				// Message 2: the fireball ends without an effect and goes straight back to the
				// pool.
				Fireball fireball = (Fireball) from;
				removeEntity(fireball);
				fireball.removeListener(fireballListener);
				poolFireball.free(fireball);
			} else if (id == 1) {
				Fireball fireball = (Fireball) from;
				removeEntity(fireball);
				fireball.removeListener(fireballListener);
				poolFireball.free(fireball);
				// The explosion takes the fireball's position; nothing obtains from the pool
				// between free() and this call, so that position is unchanged.
				fireballExplode(fireball);
			}
		}
	};

	private void fireballExplode(Fireball fireball) {
		FireballExp exp = poolFireballExps.obtain();
		exp.setPosition(fireball.getX(), fireball.getY());
		addEntity(exp);
		exp.start();
	}

	private void onBossDie() {
		state = GAME_COMPLETED;
		// update() counts this down; at 1/60 s per frame the level completes after about 180
		// frames.
		completedDelay = 3;
		hero.justBeatBoss();
	}

	protected void update(float delta) {
		// After levelCompleted() fires, completedDelay stays at or below 0, so this branch is
		// skipped and it runs only once.
		if (completedDelay > 0) {
			completedDelay -= delta;
			if (completedDelay <= 0) {
				levelCompleted();
			}
		}

		// Keeps the boss bar 20 units above the boss's top every frame, even after the boss has
		// died.
		healthBar.setX(boss.getX());
		healthBar.setY(boss.getTop() + 20);
		super.update(delta);
	}

	@Override
	protected void onCollide(Entity entA, Entity entB, float delta) {
		// Fireballs touching the hero are handled here whichever side of the pair they are on; the
		// panel is refreshed to show the lost health, and every other pair goes to Level.
		if (entA == hero && entB instanceof Fireball) {
			hero.attackedBy((Fireball) entB);
			((Fireball) entB).hitHero();
			SuperPlatformer.media.playSound("hit2");
			updatePanel();
		} else if (entB == hero && entA instanceof Fireball) {
			hero.attackedBy((Fireball) entA);
			((Fireball) entA).hitHero();
			SuperPlatformer.media.playSound("hit2");
			updatePanel();
		} else
			super.onCollide(entA, entB, delta);

	}

}
