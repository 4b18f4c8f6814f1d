/*
 * Stand-in for the Google Analytics SDK (com.google.a.a.a), under the short names the game imports:
 * only what the game calls. Nothing is sent; trackers keep the hits they are given.
 */
package com.google.a.a.a;

/**
 * Builds a transaction item: sku, name, price (micro units), quantity, then category.
 */
public class bn {
	private final String sku;
	private final String name;
	private final long priceMicros;
	private final long quantity;
	private String category;

	public bn(String sku, String name, long priceMicros, long quantity) {
		this.sku = sku;
		this.name = name;
		this.priceMicros = priceMicros;
		this.quantity = quantity;
	}

	public bn a(String category) {
		this.category = category;
		return this;
	}

	public bm a() {
		return new bm(sku, name, priceMicros, quantity, category);
	}
}
