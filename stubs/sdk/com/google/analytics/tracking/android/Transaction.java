/*
 * Stand-in for the Google Analytics SDK v2 (com.google.analytics.tracking.android): only what the
 * game calls. Nothing is sent; trackers keep the hits they are given.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

/**
 * A purchase transaction and its items (built by Transaction.Builder).
 */
public class Transaction {
	public final String orderId;
	public final long totalMicros;
	public final String affiliation;
	public final long taxMicros;
	public final long shippingMicros;
	public final List<Item> items = new ArrayList<Item>();

	Transaction(String orderId, long totalMicros, String affiliation, long taxMicros, long shippingMicros) {
		this.orderId = orderId;
		this.totalMicros = totalMicros;
		this.affiliation = affiliation;
		this.taxMicros = taxMicros;
		this.shippingMicros = shippingMicros;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	/**
	 * Builds a transaction: order id and total (micro units), then affiliation, tax and shipping.
	 */
	public static class Builder {
		private final String orderId;
		private final long totalMicros;
		private String affiliation;
		private long taxMicros;
		private long shippingMicros;

		/**
		 * Unchecked here; the SDK builder rejects a null or empty order id.
		 */
		public Builder(String orderId, long totalMicros) {
			this.orderId = orderId;
			this.totalMicros = totalMicros;
		}

		public Builder setAffiliation(String affiliation) {
			this.affiliation = affiliation;
			return this;
		}

		public Builder setTotalTaxInMicros(long taxMicros) {
			this.taxMicros = taxMicros;
			return this;
		}

		public Builder setShippingCostInMicros(long shippingMicros) {
			this.shippingMicros = shippingMicros;
			return this;
		}

		public Transaction build() {
			return new Transaction(orderId, totalMicros, affiliation, taxMicros, shippingMicros);
		}
	}

	/**
	 * One item of a transaction (built by Item.Builder).
	 */
	public static class Item {
		public final String sku;
		public final String name;
		public final long priceMicros;
		public final long quantity;
		public final String category;

		Item(String sku, String name, long priceMicros, long quantity, String category) {
			this.sku = sku;
			this.name = name;
			this.priceMicros = priceMicros;
			this.quantity = quantity;
			this.category = category;
		}

		/**
		 * Builds a transaction item: sku, name, price (micro units), quantity, then category.
		 */
		public static class Builder {
			private final String sku;
			private final String name;
			private final long priceMicros;
			private final long quantity;
			private String category;

			/**
			 * Unchecked here; the SDK builder rejects a null or empty sku or name.
			 */
			public Builder(String sku, String name, long priceMicros, long quantity) {
				this.sku = sku;
				this.name = name;
				this.priceMicros = priceMicros;
				this.quantity = quantity;
			}

			public Builder setProductCategory(String category) {
				this.category = category;
				return this;
			}

			public Item build() {
				return new Item(sku, name, priceMicros, quantity, category);
			}
		}
	}
}
