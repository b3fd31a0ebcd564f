package com.galtalio.ozyinmarinworld;

/** A fragment of a broken Brickb. */
public class Debrisb extends Debris {
	public Debrisb() {
		// Same timing as Debris, with another atlas region.
		super("debrisb");
	}
}
