/*
 * Walks the game's screens through taps, keys and dialog buttons. It covers the intro after
 * loading, the level map with its locked levels, a level's world and HUD, the victory screen after
 * the last level, and the codes the tracker receives on the way. Every test launches the game
 * anew, so each starts on the intro; tapping (480, 270) leaves the intro and the victory screen
 * for the map.
 */
package com.galtalio.ozyinmarinworld;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.boontaran.games.tiled.TileLayer;
import com.galtalio.ozyinmarinworld.control.CButton;
import com.galtalio.ozyinmarinworld.control.JoyStick;
import com.galtalio.ozyinmarinworld.enemies.Enemy3;
import com.galtalio.ozyinmarinworld.levels.BossLevel28;
import com.galtalio.ozyinmarinworld.levels.Level1;
import com.galtalio.ozyinmarinworld.levels.Level12;
import com.galtalio.ozyinmarinworld.levels.Level2;
import com.galtalio.ozyinmarinworld.panel.BulletCounter;
import com.galtalio.ozyinmarinworld.panel.CoinCounter;
import com.galtalio.ozyinmarinworld.panel.HealthBar;
import com.galtalio.ozyinmarinworld.panel.ScoreCounter;
import com.galtalio.ozyinmarinworld.screens.Intro;
import com.galtalio.ozyinmarinworld.screens.LevelMap;

/** Start, intro, level map, a level's start, victory and tracking: each test starts the game afresh. */
public class ScreensTest extends GdxTestSupport {
	@Before
	public void startGame() {
		launch();
	}

	/** Taps a level's button on the map (7 a row, level 1 at the top left). */
	private static void tapLevel(int id) {
		// Level buttons sit 130 px apart across and 125 px apart down. Level 9 is (9 - 1) % 7 = 1
		// column in and (9 - 1) / 7 = 1 row down, so the tap lands at (220, 332).
		tap(90 + (id - 1) % 7 * 130, 457 - (id - 1) / 7 * 125);
	}

	private static void tapDialogButton(Class<? extends Dialog> type) {
		// (310, 62) in the dialog's own coordinates is where its one button sits.
		press(find(overlay().getActors(), type), 310, 62, 0);
	}

	@Test
	public void startLoadsEverythingThenShowsTheIntroWithItsMusic() { // job 1
		assertTrue(game.getScreen() instanceof Intro);
		assertNotNull(SuperPlatformer.atlas.findRegion("hero"));
		assertNotNull(SuperPlatformer.font1.getData().getGlyph('Z'));
		assertNotNull(SuperPlatformer.font2.getData().getGlyph('9'));
		// Plays every named sound once; the test only needs none of them to fail.
		for (String s : "click jump coin hit hit2 bullet_pack bullet flag level_completed throw_fireball lava".split(" "))
			SuperPlatformer.media.playSound(s);
		assertTrue(music.get("intro").playing && music.get("intro").looping);
		assertEquals(asList("s1"), tracked);
	}

	@Test
	public void introGoesToTheLevelMap() { // job 2
		tap(480, 270);
		assertTrue(game.getScreen() instanceof LevelMap);
		assertTrue(music.get("intro").playing);
		assertEquals(asList("s1", "s2"), tracked);
	}

	@Test
	public void mapOpensLevelsUpToOnePastTheProgressAndEscapeGoesBack() { // job 3
		// With progress cleared only level 1 is open, so tapping level 2 leaves the map in place;
		// Escape goes back to the intro, tracked again as s1.
		clearProgress();
		tap(480, 270);
		tapLevel(2);
		assertTrue(game.getScreen() instanceof LevelMap);
		in().keyDown(Keys.ESCAPE);
		assertTrue(game.getScreen() instanceof Intro);

		// Progress 1 opens level 2 but not 3. Enter on the intro opens the map, and s3 is tracked
		// when a level starts.
		SuperPlatformer.data.setLevelProgress(1);
		in().keyDown(Keys.ENTER);
		assertTrue(game.getScreen() instanceof LevelMap);
		tapLevel(3);
		assertTrue(game.getScreen() instanceof LevelMap);
		tapLevel(2);
		assertTrue(game.getScreen() instanceof Level2);
		assertEquals(asList("s1", "s2", "s1", "s2", "s3"), tracked);
	}

	@Test
	public void startLevelBuildsTheMapHudAndControls() { // job 4
		// Progress 11 opens level 12, whose map holds every kind of actor checked below.
		SuperPlatformer.data.setLevelProgress(11);
		tap(480, 270);
		tapLevel(12);
		Level l = level();
		assertTrue(l instanceof Level12);
		assertEquals(asList("s1", "s2", "s3"), tracked);
		assertTrue(music.get("level").playing);
		assertFalse(music.get("intro").playing);
		Stage w = world();
		for (Class<?> c : asList(TileLayer.class, Brickb.class, MysteryBox.class, Ladder.class, Enemy3.class, Coin.class, Flag.class))
			assertNotNull(c.getSimpleName(), find(w.getActors(), c));
		for (Class<?> c : asList(HealthBar.class, CoinCounter.class, BulletCounter.class, ScoreCounter.class, JoyStick.class, CButton.class))
			assertNotNull(c.getSimpleName(), find(overlay().getActors(), c));
		// the side wall stops the hero at the map's left edge
		Hero h = l.getHero();
		// Held left for 20 frames from x = 40, the hero's centre stops at 20 and goes no further.
		h.setPosition(40, 94);
		hold(Keys.A, 20);
		assertEquals(20, h.getX(), 0.01f);
	}

	@Test
	public void completingTheLastLevelShowsTheVictoryScreen() { // job 13
		// Progress 27 opens level 28; completing it and pressing the dialog's button shows Victory
		// instead of the map.
		SuperPlatformer.data.setLevelProgress(27);
		tap(480, 270);
		tapLevel(28);
		assertTrue(game.getScreen() instanceof BossLevel28);
		level().levelCompleted();
		tapDialogButton(LevelCompletedDialog.class);
		assertTrue(game.getScreen() instanceof Victory);
		tap(480, 270);
		assertTrue(game.getScreen() instanceof LevelMap);
	}

	@Test
	public void everyScreenAndEventReachesTheTracker() { // job 14
		tap(480, 270);
		tapLevel(1);
		assertTrue(game.getScreen() instanceof Level1);
		in().keyDown(Keys.ESCAPE);
		press(find(overlay().getActors(), PauseDialog.class), 150, 62, 0);
		level().levelCompleted();
		tapDialogButton(LevelCompletedDialog.class);
		tapLevel(1);
		level().getHero().touchLava();
		// 125 frames outlast the delay before the failed dialog appears.
		frames(125);
		tapDialogButton(LevelFailedDialog.class);
		in().keyDown(Keys.ESCAPE);
		// Codes in order: intro s1, map s2, level s3, pause e103, resume e104, completed e102, map
		// s2, level s3, died e101, map s2, then Escape on the map back to the intro s1.
		assertEquals(asList("s1", "s2", "s3", "e103", "e104", "e102", "s2", "s3", "e101", "s2", "s1"), tracked);
	}
}
