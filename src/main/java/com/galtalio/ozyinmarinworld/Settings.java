/*
 * Holds fixed game-wide constants for level unlocking and movement physics.
 */
package com.galtalio.ozyinmarinworld;

public class Settings
{
	public static final boolean UNLOCK_ALL_LEVEL = false;
	
	public static final float GRAVITY = -1000;
	public static final float WALK_SPEED = 300;
	public static final float JUMP_SPEED = 730;
}
