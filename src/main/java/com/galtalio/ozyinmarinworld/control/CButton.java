/*
 * Stacks two same-sized images, and setPressed keeps just one of them visible. The pressed flag
 * follows touch down and up, and callers poll it through isPressed.
 */
package com.galtalio.ozyinmarinworld.control;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/** A square touch button: pressed while touched, showing the down image meanwhile. */
public class CButton extends Group {
	private final Image up, down;
	private boolean pressed;

	public CButton(Image up, Image down, float minHeight) {
		this.up = up;
		this.down = down;
		setSize(minHeight, minHeight);
		up.setSize(minHeight, minHeight);
		down.setSize(minHeight, minHeight);
		addActor(up);
		addActor(down);
		// Starts in the up state, showing only the up image.
		setPressed(false);

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				setPressed(true);
				// Returning true claims the touch, so touchUp still reaches this listener when the
				// finger is lifted outside the button.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				setPressed(false);
			}
		});
	}

	private void setPressed(boolean pressed) {
		this.pressed = pressed;
		up.setVisible(!pressed);
		down.setVisible(pressed);
	}

	public boolean isPressed() {
		return pressed;
	}
}
