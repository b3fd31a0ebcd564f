/*
 * Checks single game rules, mostly by calling level methods directly instead of playing them out.
 * The rules covered are which class serves each level id, how completing a level saves progress
 * and scores, the order in which a hero's contact with an enemy is judged, how shells slide, how
 * moving platforms travel and carry the hero, and how the two pause keys differ. Most tests build
 * enemies by hand and pass them to heroHitObject or onCollide, then read scores, health ratios and
 * death flags. The game is launched once for the class.
 */
package com.galtalio.ozyinmarinworld;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.galtalio.ozyinmarinworld.data.Data;
import com.galtalio.ozyinmarinworld.enemies.Enemy1;
import com.galtalio.ozyinmarinworld.enemies.Enemy2;
import com.galtalio.ozyinmarinworld.screens.LevelMap;

/** The rules the jobs rest on: level ids, saved progress, hits, sliding shells, platforms, pauses. */
public class RulesTest extends GdxTestSupport {
	@BeforeClass
	public static void startGame() {
		launch();
	}

	@Test
	public void startLevelMapsIds1To28WithTheirBossLevelsAndRejectsOthers() {
		// Boss levels use the class name BossLevelN and all others LevelN; only id 28 counts as
		// the last level, and ids outside 1 to 28 throw an Error.
		List<Integer> bosses = asList(4, 10, 14, 18, 22, 28);
		for (int id = 1; id <= 28; id++) {
			Level l = start(id);
			assertEquals((bosses.contains(id) ? "BossLevel" : "Level") + id, l.getClass().getSimpleName());
			assertEquals(id, l.id);
			assertEquals(id == 28, l.isLastLevel());
		}
		assertThrows(Error.class, () -> start(0));
		assertThrows(Error.class, () -> start(29));
	}

	/**
	 * Sets the score through setData's third argument and calls levelCompleted directly, with no
	 * play in between.
	 */
	private static void complete(int id, int score) {
		start(id).setData(0, 0, score);
		level().levelCompleted();
	}

	@Test
	public void progressNeverDropsAndEachLevelKeepsItsBestScore() {
		// Trace: level 3 at 300, then 3 at 100 keeps 300. Level 2 at 500 leaves progress at 3,
		// level 1 was never completed so it scores 0, and completing 4 raises progress to 4.
		clearProgress();
		complete(3, 300);
		complete(3, 100);
		complete(2, 500);
		Data data = new Data();
		assertEquals(3, data.getProgress());
		assertEquals(300, data.getScore(3));
		assertEquals(500, data.getScore(2));
		assertEquals(0, data.getScore(1));
		complete(4, 0); // saved even without a score
		assertEquals(4, new Data().getProgress());
		assertTrue(savedToDisk());
	}

	@Test
	public void heroHitsCheckStarThenStompThenDamageThenImmunity() {
		Level l = start(1);
		Hero h = l.getHero();
		Enemy2 c = new Enemy2(l);
		c.setPosition(300, 88);
		h.gotStar();
		h.setPosition(300, 128); // falling, feet above its middle
		h.setVY(-100);
		l.heroHitObject(c); // the star kills where a stomp only makes a shell
		assertTrue(c.isHasDied());
		frames(600); // the star is over

		// Two Enemy1 share one spot: a is stomped and b hurts the hero. A stomp kills and adds 100
		// points without touching health.
		Enemy1 a = new Enemy1(l), b = new Enemy1(l);
		a.setPosition(300, 88);
		b.setPosition(300, 88);
		int score = l.getScore();
		h.setPosition(300, 128);
		h.setVY(-100);
		l.heroHitObject(a);
		assertTrue(a.isHasDied());
		assertEquals(score + 100, l.getScore());
		assertEquals(1, h.getHealthRatio(), 0);
		h.setPosition(300, 108); // falling, feet below its middle: hurt
		h.setVY(-100);
		// One hit costs 0.2 of the health ratio; the next hit at once is ignored while the hero is
		// immune.
		l.heroHitObject(b);
		assertFalse(b.isHasDied());
		assertEquals(0.8f, h.getHealthRatio(), 0.001f);
		l.heroHitObject(b); // immune
		assertEquals(0.8f, h.getHealthRatio(), 0.001f);
		// 95 frames outlast the immunity, so later hits count again.
		frames(95);
		l.heroHitObject(a); // dead: harmless
		assertEquals(0.8f, h.getHealthRatio(), 0.001f);
		// Four more hits spaced by the immunity take health 0.8 → 0.6 → 0.4 → 0.2 → 0, and the
		// hero dies only on the last.
		for (int i = 0; i < 4; i++) {
			assertFalse(h.isDied());
			l.heroHitObject(b);
			frames(95);
		}
		assertTrue(h.isDied());
		int coins = l.getCoinCounts(); // a dead hero picks up nothing
		l.heroHitObject(find(l.getEntityList(), Coin.class));
		assertEquals(coins, l.getCoinCounts());
	}

	/** A stomped Enemy2, kicked into sliding or left still. */
	private static Enemy2 shell(Level l, boolean kicked) {
		Enemy2 e = new Enemy2(l);
		// A hit of 1 from the hero stomps it into a shell; attackHero then kicks that shell into
		// sliding.
		e.attackedByHero(l.getHero(), 1);
		if (kicked)
			e.attackHero(l.getHero());
		return e;
	}

	@Test
	public void aSlidingShellKillsWhatItHitsAndTwoSlidingShellsKillEachOther() {
		Level l = start(1);
		Enemy2 shell = shell(l, true);
		Enemy1 e1 = new Enemy1(l);
		// Score trace at 100 a kill: the sliding shell kills e1 for 100 and the still shell for
		// 200, and the two sliding shells kill each other for 400.
		l.onCollide(e1, shell, 0);
		assertTrue(e1.isHasDied());
		assertEquals(100, l.getScore());
		l.onCollide(shell, e1, 0); // the dead are passed by
		assertEquals(100, l.getScore());
		Enemy2 still = shell(l, false);
		l.onCollide(shell, still, 0);
		assertTrue(still.isHasDied());
		assertFalse(shell.isHasDied());
		Enemy2 other = shell(l, true);
		l.onCollide(other, shell, 0);
		assertTrue(shell.isHasDied() && other.isHasDied());
		assertEquals(400, l.getScore());
	}

	@Test
	public void quittingTheLastLevelFromThePauseDialogGoesToTheMap() {
		// The pause dialog's Quit leads to the map on level 28 as it does on other levels.
		start(28);
		in().keyDown(Keys.ESCAPE);
		press(find(overlay().getActors(), PauseDialog.class), 470, 62, 0); // Quit
		assertTrue(game.getScreen() instanceof LevelMap);
	}

	@Test
	public void platformsRunTheirTripsInTurnAndCarryTheHero() {
		Level l = start(11); // a platform with a second post 5 tiles right
		Platform p = find(world().getActors(), Platform.class);
		Hero h = l.getHero();
		float x = p.getX(), y = p.getY();
		// The hero starts 31 px above the platform's top and lands on it. It must then ride within
		// 2 px of the platform's x while the platform's y stays the same.
		h.setPosition(x, p.getTop() + 31);
		assertTrue(framesUntil(game, () -> p.getX() > x + 140));
		assertEquals(p.getX(), h.getX(), 2);
		assertEquals(y, p.getY(), 0);
		// Going back below x + 20 and out again past x + 140 shows the trips repeat in turn.
		assertTrue(framesUntil(game, () -> p.getX() < x + 20));
		assertTrue(framesUntil(game, () -> p.getX() > x + 140));
	}

	@Test
	public void pPausesWithoutADialogAndOnlyALevelInPlayPauses() {
		Level l = start(1);
		Hero h = l.getHero();
		tracked.clear();
		// P pauses the world as Escape does, but with no dialog, full music volume and no e103
		// code.
		in().keyDown(Keys.P);
		h.setPosition(200, 300);
		frames(5);
		assertEquals(300, h.getY(), 0);
		assertNull(find(overlay().getActors(), PauseDialog.class));
		assertEquals(1, music.get("level").volume, 0);
		assertFalse(tracked.contains("e103"));
		in().keyDown(Keys.ESCAPE); // resumes the P pause
		assertNull(find(overlay().getActors(), PauseDialog.class));
		frames(5);
		assertTrue(h.getY() < 300);

		// Escape then game.pause() leaves one dialog, not two, and P resumes by removing it.
		in().keyDown(Keys.ESCAPE);
		game.pause();
		assertEquals(1, count(overlay().getActors(), PauseDialog.class));
		in().keyDown(Keys.P); // resumes the dialog's pause
		assertEquals(0, count(overlay().getActors(), PauseDialog.class));

		// Once the hero reaches the flag the level is no longer in play, so neither key nor
		// game.pause() opens a dialog, and e103 stays at the single count from the pause above.
		h.setPosition(find(l.getEntityList(), Flag.class).getX(), 94);
		frames(1);
		in().keyDown(Keys.ESCAPE);
		game.pause();
		assertEquals(0, count(overlay().getActors(), PauseDialog.class));
		assertEquals(1, Collections.frequency(tracked, "e103"));
	}
}
