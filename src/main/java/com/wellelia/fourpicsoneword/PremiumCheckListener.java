/*
 * Owned-items listener registered by GameSetup; accept ignores the purchase list it receives and
 * only writes a fixed message to the error log.
 */
package com.wellelia.fourpicsoneword;

import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.InAppPurchase.Purchase;
import com.wellelia.pixelengine.listeners.ListCallback;
import com.wellelia.pixelengine.util.Logger;

import java.util.ArrayList;

class PremiumCheckListener extends ListCallback
{
    final GameSetup owner;

    PremiumCheckListener(GameSetup owner)
    {
        this.owner = owner;
    }

    @Override
    public void accept(ArrayList<Purchase> purchases)
    {
        Logger.error(PixelEngineSettings.logTag, "Found premium");
    }
}
