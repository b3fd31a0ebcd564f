package com.galtalio.ozyinmarinworld;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.boontaran.games.platformerLib.Entity;
import com.galtalio.ozyinmarinworld.enemies.Boss;
import com.galtalio.ozyinmarinworld.enemies.Enemy;
import com.galtalio.ozyinmarinworld.enemies.Enemy1;
import com.galtalio.ozyinmarinworld.enemies.Enemy3;
import com.galtalio.ozyinmarinworld.enemies.EnemyCanon;
import com.galtalio.ozyinmarinworld.panel.HealthBar;

/** Enemies and the boss, against the hero and each other. */
public class EnemiesTest extends GdxTestSupport {
	@BeforeClass
	public static void startGame() {
		launch();
	}

	/** The fill of a bar (HealthBar or BossHealthBar): its scale is the share of health left. */
	private static float fill(Group bar) {
		// Child 1 is the fill, which needs the bar to add its background first, as HealthBar does.
		return bar.getChildren().get(1).getScaleX();
	}

	@Test
	public void touchesHurtTheHeroStompsAndBulletsKillEnemies() { // job 7
		Level l = start(5);
		Hero h = l.getHero();
		Enemy a = find(l.getEntityList(), Enemy1.class);
		// Overlapping it from the side is a touch that costs the hero a fifth of its health.
		h.setPosition(a.getX() - 40, 94);
		frames(1);
		assertEquals(0.8f, h.getHealthRatio(), 0.001f);
		assertEquals(0.8f, fill(find(overlay().getActors(), HealthBar.class)), 0.001f);

		frames(30); // it turned away from the hero; now clear of the coins
		h.setPosition(a.getX(), a.getY() + 45);
		// Falling onto it from 45 above at -200 makes this a stomp.
		h.setVY(-200);
		frames(1);
		assertTrue(a.isHasDied());
		assertEquals(100, l.getScore());
		assertNotNull(find(world().getActors(), ToastLabel.class));
		frames(70);
		assertFalse(l.getEntityList().contains(a, true));

		Enemy b = find(l.getEntityList(), Enemy1.class);
		h.setPosition(b.getX() - 200, 94);
		l.setData(0, 1, l.getScore());
		hold(Keys.K, 2);
		assertTrue(framesUntil(game, b::isHasDied));
		assertNotNull(find(l.getEntityList(), BulletExp.class));
		// Two kills at 100 each.
		assertEquals(200, l.getScore());
	}

	@Test
	public void bossThrowsFireballsLosesHealthToHitsAndItsDeathCompletesTheLevel() { // job 12
		Level l = start(4);
		Hero h = l.getHero();
		Boss boss = find(l.getEntityList(), Boss.class);
		BossHealthBar bar = find(world().getActors(), BossHealthBar.class);
		// 125 frames is about 2.1 s, long enough for the first fireball.
		frames(125);
		Fireball ball = find(l.getEntityList(), Fireball.class);
		// The hero starts left of the boss.
		assertTrue(ball.v.x < 0);
		assertEquals(boss.getX(), bar.getX(), 0.01f);
		ball.setPosition(h.getX(), h.getY());
		frames(1);
		assertEquals(0.8f, h.getHealthRatio(), 0.001f);
		assertNull(ball.getStage());
		assertNotNull(find(l.getEntityList(), FireballExp.class));

		h.setPosition(boss.getX() - 250, 94);
		l.setData(0, 1, 0);
		hold(Keys.K, 2);
		assertTrue(framesUntil(game, () -> fill(bar) < 1));
		// One bullet takes a tenth of the boss's health.
		assertEquals(0.9f, fill(bar), 0.001f);

		h.gotStar();
		h.setPosition(boss.getX(), boss.getY());
		frames(1);
		assertTrue(boss.isHasDied());
		h.touchLava(); // the hero is done: nothing hurts it any more
		assertFalse(h.isDied());
		// Cleared so only the events after the boss's death count.
		tracked.clear();
		// 170 frames is about 2.83 s, still inside the 3 s delay.
		frames(170);
		assertEquals(asList(), tracked);
		// 185 frames is about 3.08 s in total, past the delay.
		frames(15);
		assertNotNull(find(overlay().getActors(), LevelCompletedDialog.class));
		assertEquals(asList("e102"), tracked);
	}

	/** A new Enemy1 at x on the ground, walking right (dir 1) or left (-1). */
	private static Enemy1 walker(Level l, float x, int dir) {
		Enemy1 e = new Enemy1(l);
		e.setPosition(x, 88);
		if (dir > 0)
			e.flip();
		// update(0) sets v from the facing without moving it.
		e.update(0);
		return e;
	}

	/** The side an enemy walks to: 1 right, -1 left. */
	private static int dir(Enemy e) {
		e.update(0);
		return (int) Math.signum(e.v.x);
	}

	@Test
	public void enemiesTurnOnlyWhenWalkingTowardEachOtherOrAnInvisibleWall() {
		Level l = start(1);
		Enemy1 a = walker(l, 100, 1), b = walker(l, 150, -1); // face to face: both turn
		l.onCollide(a, b, 0);
		assertEquals(asList(-1, 1), asList(dir(a), dir(b)));
		a = walker(l, 100, 1);
		b = walker(l, 150, 1); // a catches b up: only a turns
		l.onCollide(b, a, 0);
		assertEquals(asList(-1, 1), asList(dir(a), dir(b)));
		a = walker(l, 100, -1);
		b = walker(l, 150, -1); // b catches a up: only b turns
		l.onCollide(a, b, 0);
		assertEquals(asList(-1, 1), asList(dir(a), dir(b)));
		a = walker(l, 100, -1);
		b = walker(l, 150, 1); // back to back: neither turns
		l.onCollide(b, a, 0);
		assertEquals(asList(-1, 1), asList(dir(a), dir(b)));

		Entity wall = new InvisibleWall();
		wall.setSize(32, 64);
		wall.setPosition(200, 96);
		// x, side walked, side walked after touching the wall at 200
		for (int[] c : new int[][] { { 180, 1, -1 }, { 180, -1, -1 }, { 220, -1, 1 }, { 220, 1, 1 } }) {
			a = walker(l, c[0], c[1]);
			l.onCollide(wall, a, 0);
			assertEquals(c[2], dir(a));
		}
	}

	@Test
	public void inactiveEnemy3IsHarmlessAndUnhurtAndOnlyCannonBulletsHurt() {
		Level l = start(9);
		Hero h = l.getHero();
		Enemy3 e3 = new Enemy3(l);
		e3.ready();
		// 2.01 s passes the 2 s phase, so one call flips it.
		e3.update(2.01f);
		assertFalse(e3.isActive());
		l.heroHitObject(e3);
		assertEquals(1, h.getHealthRatio(), 0);
		Bullet bullet = new Bullet();
		bullet.setPosition(600, 400);
		l.addEntity(bullet);
		l.onCollide(bullet, e3, 0);
		// An inactive Enemy3 lets the bullet pass, so it stays in the level.
		assertTrue(l.getEntityList().contains(bullet, true));
		assertFalse(e3.isHasDied());
		// A second flip makes it active again, so this touch hurts.
		e3.update(2.01f);
		l.heroHitObject(e3);
		assertEquals(0.8f, h.getHealthRatio(), 0.001f);

		frames(125); // the cannon fires toward the hero; the hero's immunity ends
		EnemyCanon canon = find(l.getEntityList(), EnemyCanon.class);
		CanonBullet shot = find(l.getEntityList(), CanonBullet.class);
		assertTrue(shot.v.x < 0);
		l.onCollide(shot, canon, 0);
		// A cannon bullet passes its own cannon.
		assertTrue(l.getEntityList().contains(shot, true));
		// Touching the cannon does nothing, since its attackHero is empty.
		l.heroHitObject(canon);
		assertEquals(0.8f, h.getHealthRatio(), 0.001f);
		l.heroHitObject(shot);
		assertEquals(0.6f, h.getHealthRatio(), 0.001f);
		assertFalse(l.getEntityList().contains(shot, true));
		assertNotNull(find(l.getEntityList(), BulletExp.class));
		// A third flip makes it inactive again.
		e3.update(2.01f);
		h.gotStar(); // even the star does not hurt an inactive Enemy3
		l.heroHitObject(e3);
		assertFalse(e3.isHasDied());
	}
}
