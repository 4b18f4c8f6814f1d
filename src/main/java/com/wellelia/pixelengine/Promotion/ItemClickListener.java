/*
 * Click handler for one promo tile in the bar; invoking it opens the store page named by that
 * entry's "marketID" value.
 */
package com.wellelia.pixelengine.Promotion;

import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.listeners.Callback;

import java.util.HashMap;

class ItemClickListener extends Callback {
	final PromotionBar owner;

	private final HashMap item;

	ItemClickListener(PromotionBar bar, HashMap promo) {
		super();
		owner = bar;
		item = promo;
	}

	@Override
	public void invoke() {
		PlatformUtils.openStorePage((String) item.get("marketID"));
	}
}
