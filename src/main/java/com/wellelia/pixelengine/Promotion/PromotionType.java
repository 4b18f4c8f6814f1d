package com.wellelia.pixelengine.Promotion;

/**
 * Which promotions a manager or bar shows; OTHER_GAMES is the loaded list, PromoManager.promoLists.
 */
public enum PromotionType {
	/**
	 * The only type; its list is whatever PromoManager last loaded.
	 */
	OTHER_GAMES
}
