/*
 * Failure listener registered by GameSetup; accept ignores the purchase it is given, so a failed
 * purchase changes no game state.
 */
package com.wellelia.fourpicsoneword;

import com.wellelia.pixelengine.InAppPurchase.Purchase;
import com.wellelia.pixelengine.listeners.ItemCallback;

class EmptyPurchaseListener extends ItemCallback
{
    final GameSetup owner;

    EmptyPurchaseListener(GameSetup owner)
    {
        this.owner = owner;
    }

    @Override
    public void accept(Purchase purchase)
    {
        // No action needed
    }
}
