package com.wellelia.fourpicsoneword;

import com.wellelia.pixelengine.listeners.Callback;

/**
 * Runs after the next level starts: reveals the new pictures, then checks for rate or invite prompts.
 */
class CheckPromptTask extends Callback
{
    @Override
    public void invoke()
    {
        GameController.boardView.revealNewPictures();
        GameController.showRatePromptIfReady();
    }
}
