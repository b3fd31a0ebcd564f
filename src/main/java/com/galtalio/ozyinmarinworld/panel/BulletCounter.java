/*
 * A Counter showing the bullet_icon region next to its number.
 */
package com.galtalio.ozyinmarinworld.panel;

public class BulletCounter extends Counter {
	public BulletCounter() {
		super("bullet_icon");
	}
}
