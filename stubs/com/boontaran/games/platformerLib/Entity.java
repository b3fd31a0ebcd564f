// Stand-in for the com.boontaran library's platformer Entity (no registry serves it), written from its callers.
package com.boontaran.games.platformerLib;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A body of the World, placed by its centre: setPosition, setX, setY, getX and getY work on the
 * centre (kept in pos), getTop and getBottom on its edges. The World moves it by v, adds a and
 * gravity to v, and stops it at lands.
 */
public class Entity extends Group {
	public Vector2 v = new Vector2();
	public Vector2 a = new Vector2();
	public Vector2 pos = new Vector2();
	public float restitution = 0;
	/** share of the horizontal speed lost each second, on land and in the air */
	public float friction = 5;
	public float airFriction = 0;
	public float maxSpeedX = 2000;
	public float maxSpeedY = 2000;
	/** updated while within this many view sizes beyond the camera's view */
	public float edgeUpdateLimRatio = 1;
	/** gravity leaves it alone */
	public boolean noGravity;
	/** passes through lands */
	public boolean noLandCollision;
	/** true while it stands on a land */
	protected boolean onLand;

	Entity landUnder;
	float dx, dy;
	private Image image;

	public void setImage(Image image) {
		if (this.image != null)
			this.image.remove();
		this.image = image;
		addActor(image);
		image.setSize(getWidth(), getHeight());
	}

	public void setV(float x, float y) {
		v.set(x, y);
	}

	public void setVX(float x) {
		v.x = x;
	}

	public void setVY(float y) {
		v.y = y;
	}

	public void setVDeg(float speed, float degrees) {
		v.set(speed, 0).setAngleDeg(degrees);
	}

	/**
	 * Called by the World each frame before it moves the entity.
	 */
	public void update(float delta) {
	}

	/** it ran into the side of a land */
	public void hitWall(Entity land) {
	}

	/** it came down on a land */
	public void hitLand(Entity land) {
	}

	/** its top ran into a land from below */
	public void hitCeil(Entity land) {
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x - getWidth() / 2, y - getHeight() / 2);
	}

	@Override
	public void setX(float x) {
		super.setX(x - getWidth() / 2);
	}

	@Override
	public void setY(float y) {
		super.setY(y - getHeight() / 2);
	}

	@Override
	public float getX() {
		return super.getX() + getWidth() / 2;
	}

	@Override
	public float getY() {
		return super.getY() + getHeight() / 2;
	}

	public float getBottom() {
		return super.getY();
	}

	float getLeft() {
		return super.getX();
	}

	@Override
	protected void positionChanged() {
		pos.set(getX(), getY());
	}

	@Override
	protected void sizeChanged() {
		pos.set(getX(), getY());
		if (image != null)
			image.setSize(getWidth(), getHeight());
	}

	boolean overlaps(Entity o) {
		return getLeft() < o.getRight() && getRight() > o.getLeft() && getBottom() < o.getTop()
				&& getTop() > o.getBottom();
	}
}
