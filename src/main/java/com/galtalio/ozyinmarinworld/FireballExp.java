package com.galtalio.ozyinmarinworld;

/** A fireball's explosion (pooled): start() grows and fades it in 0.4 s, then it fires 1. */
public class FireballExp extends BulletExp {

	public FireballExp() {
		// 80 px and 0.4 s, with the same grow and fade as BulletExp.
		super(80, "fireball", 0.4f);
	}
}
