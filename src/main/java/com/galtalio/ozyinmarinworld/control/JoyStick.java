package com.galtalio.ozyinmarinworld.control;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galtalio.ozyinmarinworld.SuperPlatformer;

/**
 * A round pad with a knob that follows the finger. Directions hold while the finger is more than
 * a dead zone away from the centre on that axis; releasing clears them.
 */
public class JoyStick extends Group {
	private final Image knob;
	private float dx, dy;

	public JoyStick(float size) {
		setSize(size, size);
		Image base = new Image(SuperPlatformer.atlas.findRegion("joystick"));
		base.setSize(size, size);
		addActor(base);
		knob = new Image(SuperPlatformer.atlas.findRegion("joystick"));
		knob.setSize(size * 0.4f, size * 0.4f);
		// The knob ignores touches, so they reach the pad's listener.
		knob.setTouchable(Touchable.disabled);
		addActor(knob);
		// Starts centred, with no direction held.
		moveKnob(size / 2, size / 2);

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				moveKnob(x, y);
				// Claims the touch, so drags and the release come here.
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				moveKnob(x, y);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Recentring on release clears all directions.
				moveKnob(getWidth() / 2, getHeight() / 2);
			}
		});
	}

	/** Takes a touch point in local coordinates, kept inside the pad. */
	private void moveKnob(float x, float y) {
		float r = getWidth() / 2;
		// Each axis is clamped on its own, so the knob can reach the corners of the square and not
		// only a circle.
		dx = MathUtils.clamp(x - r, -r, r);
		dy = MathUtils.clamp(y - r, -r, r);
		knob.setPosition(r + dx - knob.getWidth() / 2, r + dy - knob.getHeight() / 2);
	}

	private float deadZone() {
		// For a 200 px pad the dead zone is 30 px from the centre.
		return getWidth() * 0.15f;
	}

	public boolean isLeft() {
		return dx < -deadZone();
	}

	public boolean isRight() {
		return dx > deadZone();
	}

	public boolean isUp() {
		return dy > deadZone();
	}

	public boolean isDown() {
		return dy < -deadZone();
	}
}
