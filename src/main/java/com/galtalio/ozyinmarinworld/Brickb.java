package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.math.Rectangle;

/** A Brick with another look; it breaks into Debrisb. */
public class Brickb extends Brick {
	public Brickb(Rectangle rect) {
		// Same size rule as Brick, with another atlas region.
		super(rect, "brickb");
	}
}
