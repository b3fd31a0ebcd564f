/*
 * A 48x48 Enemy drawn with the enemy1 skin; nothing else changes.
 */
package com.galtalio.ozyinmarinworld.enemies;

import com.galtalio.ozyinmarinworld.Level;

/** a plain walker */
public class Enemy1 extends Enemy {

	public Enemy1(Level level) {
		super(level);
		setSkin(48, 48, "enemy1");
	}
}
