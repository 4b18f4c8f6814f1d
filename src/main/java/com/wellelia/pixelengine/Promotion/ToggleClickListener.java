/*
 * Handler for the toggle button; it collapses the owning bar when it is expanded and expands it
 * otherwise.
 */
package com.wellelia.pixelengine.Promotion;

import com.wellelia.pixelengine.listeners.Callback;

class ToggleClickListener extends Callback
{
	final PromotionBar owner;

	ToggleClickListener(PromotionBar bar) {
		super();
		owner = bar;
	}

	@Override
	public void invoke() {
		if (owner.expanded) {
			owner.collapse();
		} else {
			owner.expand();
		}
	}	
}
