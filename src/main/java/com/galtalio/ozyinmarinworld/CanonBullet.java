package com.galtalio.ozyinmarinworld;

/** The cannon's shot; Level.addCanonBullet gives it its position and speed. */
public class CanonBullet extends Bullet {
	public CanonBullet() {
		// Same range and message rules as Bullet, with a 24 px image.
		super("canon_bullet", 24);
	}
}
