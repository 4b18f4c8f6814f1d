/*
 * Stand-in for the Google Analytics SDK (com.google.a.a.a), under the short names the game imports:
 * only what the game calls. Nothing is sent; trackers keep the hits they are given.
 */
package com.google.a.a.a;

/**
 * One item of a transaction (built by bn).
 */
public class bm {
	public final String sku;
	public final String name;
	public final long priceMicros;
	public final long quantity;
	public final String category;

	bm(String sku, String name, long priceMicros, long quantity, String category) {
		this.sku = sku;
		this.name = name;
		this.priceMicros = priceMicros;
		this.quantity = quantity;
		this.category = category;
	}
}
