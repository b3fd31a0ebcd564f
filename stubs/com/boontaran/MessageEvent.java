// Stand-in for the com.boontaran library's MessageEvent (no registry serves it), written from its callers.
package com.boontaran;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * A scene2d event that carries an int message: actor.fire(new MessageEvent(n)) reaches the
 * MessageListeners of the actor and of its parents.
 */
public class MessageEvent extends Event {
	private int message;

	public MessageEvent(int message) {
		this.message = message;
	}

	public int getMessage() {
		return message;
	}
}
