/*
 * Recomputes the shared view bounds from the current screen info, then asks the screens that exist
 * to lay themselves out again.
 */
package com.wellelia.fourpicsoneword;

import android.os.Build;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Platform;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.Logger;

class ViewResizeTask extends Callback
{
    final MainActivity activity;

    ViewResizeTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void invoke()
    {
        GameController.viewOriginX = 0;
        // The top and the bottom of the centred view.
        GameController.viewTop = ObjectRegistry.screenInfo.halfHeight;
        GameController.viewHeight = ObjectRegistry.screenInfo.height;
        GameController.viewBottom = -ObjectRegistry.screenInfo.halfHeight;
        GameController.viewOriginY = 0;

        // Shrink the usable area on Kindle devices
        if (PixelEngineSettings.platform.equals(Platform.amazon) && Build.MODEL.matches("(?i).*kindle.*"))
        {
            // On Amazon devices whose model name contains "kindle" in any case, the top drops by
            // 20 scaled units while the height shrinks by a flat 20. viewBottom stays at
            // -halfHeight.
            GameController.viewTop = ObjectRegistry.screenInfo.halfHeight - (20 * ObjectRegistry.screenInfo.scale);
            GameController.viewHeight = ObjectRegistry.screenInfo.height - (20);
        }

        Logger.debug("4Pic1Word", "View Dimension Resized!");

        // Each screen is null-checked, so this can run before GameSetup has created them. The
        // order is menu, then backdrop, then board.
        if (GameController.mainMenu != null)
            GameController.mainMenu.repositionViews();

        if (GameController.backdrop != null)
            GameController.backdrop.rescale();

        if (GameController.boardView != null)
            GameController.boardView.layoutSprites();
    }
}
