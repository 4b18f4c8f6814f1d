/*
 * TimedTask whose execute collapses PromoManager.promoBar and then calls stop on itself.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Promotion.PromoManager;
import com.wellelia.pixelengine.task.TimedTask;

class DismissPromoTask extends TimedTask
{
	@Override
	public void execute()
	{
		PromoManager.promoBar.collapse();
		stop();
	}
}
