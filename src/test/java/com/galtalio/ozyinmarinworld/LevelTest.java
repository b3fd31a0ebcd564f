/*
 * Drives whole levels through the running game to check hero control, pick-ups, boxes and bricks,
 * lava, pausing, failing and finishing. Each test opens a level with start(id) and moves the hero,
 * either by setPosition or by holding keys and pressing HUD widgets. It then advances the world
 * with frames and reads back the hero, the level's counters, the stages' actors, the music states
 * and the tracked event codes. The game is launched once for the whole class, and each test starts
 * its own level.
 */
package com.galtalio.ozyinmarinworld;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.galtalio.ozyinmarinworld.control.CButton;
import com.galtalio.ozyinmarinworld.control.JoyStick;
import com.galtalio.ozyinmarinworld.data.Data;
import com.galtalio.ozyinmarinworld.enemies.Enemy1;
import com.galtalio.ozyinmarinworld.screens.LevelMap;

/** A level: its controls, pick-ups, hazards, pause, failure and completion. */
public class LevelTest extends GdxTestSupport {
	@BeforeClass
	public static void startGame() {
		launch();
	}

	/** The fire button: the second CButton of the HUD (the jump button is the first). */
	private static CButton fireButton() {
		// Walks the overlay's actors from the last one down and returns the first CButton it
		// meets. The loop has no end test of its own and finishes only by returning; searching
		// from the end picks the later of the two buttons.
		for (int i = overlay().getActors().size - 1;; i--)
			if (overlay().getActors().get(i) instanceof CButton)
				return (CButton) overlay().getActors().get(i);
	}

	@Test
	public void keysAndTouchesMoveJumpFireAndClimb() { // job 5
		Level l = start(12);
		Hero h = l.getHero();
		// Two idle frames let the hero settle before its x is read as the starting point.
		frames(2);
		float x = h.getX();
		// At 5 px a frame, 20 frames of D could move up to 100 px, so the bound of 80 leaves some
		// slack.
		hold(Keys.D, 20);
		assertTrue(h.getX() > x + 80);
		x = h.getX();
		hold(Keys.A, 10);
		assertTrue(h.getX() < x - 30);
		// 94 is the hero's centre height when standing on this level's ground, as the landing
		// check below shows; 10 frames after L the centre must be more than 60 px above it.
		hold(Keys.L, 2);
		frames(10);
		assertTrue(h.getY() > 94 + 60);
		hold(Keys.L, 2); // no second jump in the air
		// 80 frames are enough for the jump to end, so the hero must be back on the ground at 94.
		frames(80);
		assertEquals(94, h.getY(), 0.01f);

		// The middle argument sets the bullet stock to 1, which shows the fire button; firing that
		// one bullet empties the stock and hides the button again.
		l.setData(0, 1, 0);
		assertTrue(fireButton().isVisible());
		hold(Keys.K, 2);
		assertNotNull(find(l.getEntityList(), Bullet.class));
		assertEquals(0, l.getBulletCounts());
		assertFalse(fireButton().isVisible());

		// Pressing 2 px inside the stick's right edge at half its height pushes it fully right for
		// 10 frames.
		JoyStick stick = find(overlay().getActors(), JoyStick.class);
		x = h.getX();
		press(stick, stick.getWidth() - 2, stick.getHeight() / 2, 10);
		assertTrue(h.getX() > x + 30);
		// find returns the first CButton, which is the jump button since fireButton takes the last
		// one.
		press(find(overlay().getActors(), CButton.class), 10, 10, 10); // the jump button
		assertTrue(h.getY() > 94 + 60);

		Ladder ladder = find(l.getEntityList(), Ladder.class);
		// Waits for the touch jump to land before the hero is put at the ladder's foot, so W
		// starts a climb from the ground.
		frames(90);
		h.setPosition(ladder.getX(), 94);
		hold(Keys.W, 20);
		assertTrue(h.isClimbing());
		assertTrue(h.getY() > 94 + 30);
	}

	@Test
	public void climbingHoldsStillGoesDownAndEndsAtTheFootOrByAJump() {
		Level l = start(12);
		Hero h = l.getHero();
		Ladder ladder = find(l.getEntityList(), Ladder.class);
		h.setPosition(ladder.getX(), 94);
		// Thirty frames of W take the hero up the ladder; with no key held, the climber must then
		// stay at the same height.
		hold(Keys.W, 30);
		frames(1);
		float y = h.getY();
		frames(10);
		assertEquals(y, h.getY(), 0.01f);
		hold(Keys.S, 10);
		assertTrue(h.isClimbing());
		assertTrue(h.getY() < y - 15);
		// Holding S long enough brings the hero to the ladder's foot, where climbing ends.
		hold(Keys.S, 60);
		assertFalse(h.isClimbing());
		hold(Keys.W, 20);
		assertTrue(h.isClimbing());
		hold(Keys.L, 2); // jumps off
		assertFalse(h.isClimbing());
		h.setPosition(ladder.getX() + 150, 94); // away from the ladder, W climbs nothing
		frames(2);
		hold(Keys.W, 5);
		assertFalse(h.isClimbing());

		h.setPosition(ladder.getX(), 94); // W pressed in the frame the hero walks off climbs nothing
		frames(30);
		in().keyDown(Keys.D);
		// The loop stops at the last frame in which the hero still overlaps the ladder and the
		// next 5 px step would take it off, so W goes down in the very frame it leaves.
		while (Math.abs(h.getX() + 5 - ladder.getX()) < (h.getWidth() + ladder.getWidth()) / 2)
			frames(1); // 5 px a frame
		hold(Keys.W, 5);
		in().keyUp(Keys.D);
		assertFalse(h.isClimbing());
	}

	@Test
	public void coinsStarsBricksAndBulletStocksArePickedUp() { // job 6
		Level l = start(12);
		Hero h = l.getHero();
		Coin coin = find(l.getEntityList(), Coin.class);
		// 25 px left of the coin's centre is close enough to touch it; each coin is worth 10
		// points.
		h.setPosition(coin.getX() - 25, coin.getY());
		frames(1);
		assertEquals(1, l.getCoinCounts());
		assertEquals(10, l.getScore());
		assertFalse(l.getEntityList().contains(coin, true));

		Brickb brick = find(world().getActors(), Brickb.class);
		// Standing still 8 px left of the brick and jumping puts the hero's head into the brick
		// from below, which breaks it into Debrisb pieces.
		h.setPosition(brick.getX() - 8, 94);
		h.setV(0, 0);
		hold(Keys.L, 2);
		frames(10);
		assertNull(brick.getStage());
		assertNotNull(find(l.getEntityList(), Debrisb.class));

		MysteryBox box = find(world().getActors(), MysteryBox.class);
		// Jumping into the box from below releases a star, which the hero then touches from just
		// above.
		h.setPosition(box.getX(), 94);
		h.setV(0, 0);
		hold(Keys.L, 2);
		frames(10);
		Star star = find(l.getEntityList(), Star.class);
		h.setPosition(star.getX(), star.getY() + 20);
		frames(1);
		assertTrue(h.isWithStar());
		assertNull(star.getStage());
		assertTrue(music.get("star").playing);
		assertFalse(music.get("level").playing);
		// 600 frames outlast the star, after which the level music takes over again.
		frames(600);
		assertFalse(h.isWithStar());
		assertTrue(music.get("level").playing && !music.get("star").playing);

		// A stock of 5 placed on the hero is collected at once, adds 5 to the bullet count and
		// shows a toast label.
		BulletStock stock = new BulletStock(5);
		stock.setPosition(h.getX(), h.getY());
		l.addEntity(stock);
		frames(1);
		assertEquals(5, l.getBulletCounts());
		assertNotNull(find(world().getActors(), ToastLabel.class));
	}

	@Test
	public void mysteryBoxesGiveTheirContentThenAreUsedUpAndBricksBreak() {
		Level l = start(5); // a box with 5 coins, and bricks of the first kind
		MysteryBox box = find(world().getActors(), MysteryBox.class);
		// Six hits on a box of five coins: only the first five give a coin, so the count stops at
		// 5 and the score at 5 × 10 = 50.
		for (int i = 0; i < 6; i++)
			l.heroHitMystery(box);
		assertEquals(5, l.getCoinCounts());
		assertEquals(50, l.getScore());
		Brick brick = find(world().getActors(), Brick.class);
		l.heroHitBrick(brick);
		assertNull(brick.getStage());
		assertNotNull(find(l.getEntityList(), Debris.class));

		l = start(2); // a box with 5 bullets: one stock of 5
		box = find(world().getActors(), MysteryBox.class);
		l.heroHitMystery(box);
		// The second hit on the used-up box adds no second stock.
		l.heroHitMystery(box);
		assertEquals(1, count(l.getEntityList(), BulletStock.class));
		assertEquals(5, find(l.getEntityList(), BulletStock.class).getAmount());
	}

	@Test
	public void lavaAndThrownLavaKillTheHero() { // job 8
		Level l = start(13);
		Hero h = l.getHero();
		assertNotNull(find(l.getEntityList(), Lava.class));
		// This point is taken to lie in the lava; one frame of touching it kills the hero.
		h.setPosition(660, 30);
		frames(1);
		assertTrue(h.isDied());

		h = start(13).getHero();
		// Runs frames until a thrown drop is higher than 150, so the hero touches the drop and not
		// the lava pool; the hero is then placed on the drop.
		assertTrue(framesUntil(game, () -> {
			LavaItem drop = find(level().getEntityList(), LavaItem.class);
			return drop != null && drop.getY() > 150; // well above the lava
		}));
		LavaItem drop = find(level().getEntityList(), LavaItem.class);
		h.setPosition(drop.getX(), drop.getY());
		frames(1);
		assertTrue(h.isDied());
	}

	@Test
	public void escapePausesWithADialogThatResumesOrQuits() { // job 9
		Level l = start(1);
		Hero h = l.getHero();
		// Clearing the tracked codes leaves only this test's events for the check at the end.
		tracked.clear();
		in().keyDown(Keys.ESCAPE);
		PauseDialog d = find(overlay().getActors(), PauseDialog.class);
		assertNotNull(d);
		assertEquals(0, music.get("level").volume, 0);
		// A hero placed in the air that stays at 300 for 5 frames shows the world is frozen while
		// paused.
		h.setPosition(200, 300);
		frames(5);
		assertEquals(300, h.getY(), 0);
		// (150, 62) is where this test finds the dialog's Resume button, and (470, 62) its Quit
		// button.
		press(d, 150, 62, 0); // Resume
		assertNull(d.getStage());
		assertEquals(1, music.get("level").volume, 0);
		frames(5);
		assertTrue(h.getY() < 300);

		// game.pause() while playing opens the dialog again, which is why find can get it. The
		// codes trace as e103 for the Escape pause, e104 for Resume, e103 for this pause, and s2
		// when Quit opens the map, with no e104 after Quit.
		game.pause(); // the window loses focus
		press(find(overlay().getActors(), PauseDialog.class), 470, 62, 0); // Quit
		assertTrue(game.getScreen() instanceof LevelMap);
		assertEquals(asList("e103", "e104", "e103", "s2"), tracked);
	}

	@Test
	public void fallingKillsTheHeroAndTheLevelFailsTwoSecondsLater() { // jobs 10 and 8 (falling)
		Level l = start(2);
		Hero h = l.getHero();
		tracked.clear();
		// y = -100 is below the level, so one frame of falling kills the hero and tracks e101.
		h.setPosition(300, -100);
		frames(1);
		assertTrue(h.isDied());
		assertEquals(asList("e101"), tracked);
		assertFalse(music.get("level").playing);
		// The failed dialog is missing after 110 frames and shown by 125, bracketing the delay
		// before it appears.
		frames(110);
		assertNull(find(overlay().getActors(), LevelFailedDialog.class));
		frames(15);
		LevelFailedDialog d = find(overlay().getActors(), LevelFailedDialog.class);
		Enemy1 enemy = find(l.getEntityList(), Enemy1.class);
		// An enemy that does not move over 5 frames shows the world stops once the dialog is up.
		float x = enemy.getX();
		frames(5);
		assertEquals(x, enemy.getX(), 0); // the world froze
		// (310, 62) is the dialog's one button, which leads back to the map.
		press(d, 310, 62, 0);
		assertTrue(game.getScreen() instanceof LevelMap);
	}

	@Test
	public void theFlagCompletesTheLevelAndSavesProgressAndScore() { // job 11
		// Progress is cleared so the saved level and score below come only from this run.
		clearProgress();
		Level l = start(1);
		Hero h = l.getHero();
		Flag flag = find(l.getEntityList(), Flag.class);
		tracked.clear();
		// Touching the flag adds 500 points at once, raises it and stops the level music; 95
		// frames later the completed dialog is up and the score has not changed.
		h.setPosition(flag.getX(), 94);
		frames(1);
		assertEquals(500, l.getScore());
		assertTrue(flag.hasRaised());
		assertFalse(music.get("level").playing);
		frames(95);
		assertEquals(500, l.getScore());
		LevelCompletedDialog d = find(overlay().getActors(), LevelCompletedDialog.class);
		assertTrue(d.getChildren().toString().contains("Score: 500"));
		assertEquals(asList("e102"), tracked);
		// Fresh Data objects read the saved values, so these checks see what was stored.
		assertEquals(1, new Data().getProgress());
		assertEquals(500, new Data().getScore(1));
		assertTrue(savedToDisk());
		press(d, 310, 62, 0);
		assertTrue(game.getScreen() instanceof LevelMap);
	}
}
