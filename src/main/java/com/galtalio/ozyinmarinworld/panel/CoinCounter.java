/*
 * A Counter showing the coin_icon region next to its number.
 */
package com.galtalio.ozyinmarinworld.panel;

public class CoinCounter extends Counter {
	public CoinCounter() {
		super("coin_icon");
	}
}
