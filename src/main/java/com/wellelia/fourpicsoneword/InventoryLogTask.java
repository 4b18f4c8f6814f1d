/*
 * Inventory listener registered by GameSetup; invoke only writes a fixed message to the error log
 * and changes nothing else.
 */
package com.wellelia.fourpicsoneword;

import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.Logger;

class InventoryLogTask extends Callback
{
    final GameSetup owner;

    InventoryLogTask(GameSetup owner)
    {
        this.owner = owner;
    }

    @Override
    public void invoke()
    {
        Logger.error(PixelEngineSettings.logTag, "Inventory found");
    }
}
