package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.boontaran.MessageEvent;
import com.boontaran.games.platformerLib.Entity;

/**
 * The player. Fires message 1 once when it dies. After the flag or the boss it is done: it
 * stops and can no longer be hurt or die.
 */
public class Hero extends Entity {
	private static final int MAX_HEALTH = 5;
	private static final float CLIMB_SPEED = 150;

	private Level level;
	private Image img;
	private int health = MAX_HEALTH;
	private boolean died, done, facingRight = true;
	private boolean climbing;
	/** seconds left of immunity, of the star, and before climbing may start again */
	private float immuneTime, starTime, climbDelay;
	/** key states of the last onKey, so that one press gives one jump or shot */
	private boolean lastJump, lastFire;

	public Hero(Level level) {
		this.level = level;
		setSize(40, 60);
		img = new Image(SuperPlatformer.atlas.findRegion("hero"));
		setImage(img);
		img.setOrigin(Align.center);
		// it sets its own walking speed each frame
		friction = 0;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public void onKey(boolean left, boolean right, boolean jump, boolean fire) {
		// Edge detection: a held key counts once, on the frame it goes down.
		boolean jumpPressed = jump && !lastJump, firePressed = fire && !lastFire;
		// Stored before the died/done return, so the edge state stays current.
		lastJump = jump;
		lastFire = fire;
		if (died || done) {
			v.x = 0;
			return;
		}

		// Both keys or neither keeps the last facing.
		if (left != right) {
			facingRight = right;
			img.setScaleX(right ? 1 : -1);
		}

		if (!climbing) {
			// Both keys cancel out to a stop.
			v.x = left == right ? 0 : right ? Settings.WALK_SPEED : -Settings.WALK_SPEED;
			// Only from land, so there are no air jumps.
			if (jumpPressed && onLand) {
				v.y = Settings.JUMP_SPEED;
				SuperPlatformer.media.playSound("jump");
			}
		}

		// Shooting also works while climbing.
		if (firePressed && level.getBulletCounts() > 0) {
			level.heroFireBullet(facingRight);
			SuperPlatformer.media.playSound("bullet");
		}
	}

	@Override
	public void update(float delta) {
		if (climbDelay > 0)
			climbDelay -= delta;
		if (immuneTime > 0)
			immuneTime -= delta;
		// blinks while immune
		img.getColor().a = immuneTime > 0 && (int) (immuneTime * 10) % 2 == 0 ? 0.3f : 1;

		if (starTime > 0) {
			starTime -= delta;
			// The level music returns only when the star runs out by itself. stopStar does not
			// restart it.
			if (starTime <= 0) {
				SuperPlatformer.media.stopMusic("star");
				SuperPlatformer.media.playMusic("level");
			}
		}
	}

	@Override
	public void hitCeil(Entity land) {
		// Brickb is tested first, since every Brickb is also a Brick.
		if (land instanceof Brickb)
			level.heroHitBrick((Brickb) land);
		else if (land instanceof Brick)
			level.heroHitBrick((Brick) land);
		else if (land instanceof MysteryBox)
			level.heroHitMystery((MysteryBox) land);
	}

	public float getHealthRatio() {
		// For example, 3 of 5 gives 0.6.
		return (float) health / MAX_HEALTH;
	}

	/** an enemy, a canon bullet or a fireball takes one point of health */
	public void attackedBy(Entity attacker) {
		if (died || done || immuneTime > 0)
			return;
		// Each hit costs one point. Five hits kill, with 1.5 s of immunity after each hit that
		// does not kill.
		health--;
		if (health <= 0)
			die();
		else
			immuneTime = 1.5f;
	}

	public boolean isImmune() {
		return immuneTime > 0;
	}

	public void touchLava() {
		die();
	}

	/** Level calls it each frame while the hero is below the map */
	public void fall() {
		// Repeated calls do nothing after the first death.
		die();
	}

	private void die() {
		if (died || done)
			return;
		died = true;
		health = 0;
		stopStar();
		setClimb(false, false, false);
		// hops, then drops out of the world
		noLandCollision = true;
		setV(0, 400);
		fire(new MessageEvent(1));
	}

	public boolean isDied() {
		return died;
	}

	/** bounces up off a stomped enemy */
	public void stepEnemy(Entity enemy) {
		// Half a jump's speed.
		v.y = Settings.JUMP_SPEED / 2;
	}

	public void gotStar() {
		if (done)
			return;
		if (starTime <= 0) {
			SuperPlatformer.media.stopMusic("level");
			SuperPlatformer.media.playMusic("star");
		}
		// Another star resets the time to 10 s without restarting the music.
		starTime = 10;
	}

	public boolean isWithStar() {
		return starTime > 0;
	}

	/** ends the star without going back to the level music */
	private void stopStar() {
		if (starTime > 0) {
			starTime = 0;
			SuperPlatformer.media.stopMusic("star");
		}
	}

	/** the flag is reached: the hero stops and its part in the level ends */
	public void gameCompleted() {
		// done blocks any later damage, death, star or movement.
		done = true;
		v.x = 0;
		immuneTime = 0;
		stopStar();
		setClimb(false, false, false);
	}

	public void justBeatBoss() {
		gameCompleted();
	}

	public boolean isClimbing() {
		return climbing;
	}

	/**
	 * While climbing there is no gravity and no walking; it moves up, down or holds. Climbing
	 * cannot start while a delay from the other overload is running.
	 */
	public void setClimb(boolean climbing, boolean up, boolean down) {
		// A delay blocks only the start of climbing. Stopping always works.
		if (climbing && climbDelay > 0)
			return;
		this.climbing = climbing;
		noGravity = climbing;
		if (climbing)
			v.set(0, up ? CLIMB_SPEED : down ? -CLIMB_SPEED : 0);
	}

	public void setClimb(boolean climbing, boolean up, boolean down, float delay) {
		setClimb(climbing, up, down);
		// The delay is set even when climbing was refused or stopped. For example, stopping with
		// 0.3 blocks climbing for 0.3 s.
		climbDelay = delay;
	}

	/** a full jump from the ground, else a small hop; it uses up the jump press */
	public void jumpFromLadder(boolean fromGround) {
		v.y = fromGround ? Settings.JUMP_SPEED : Settings.JUMP_SPEED / 3;
		// Marks jump as held, so onKey does not take the same press as another jump.
		lastJump = true;
		SuperPlatformer.media.playSound("jump");
	}

	public boolean isHitLand() {
		return onLand;
	}
}
