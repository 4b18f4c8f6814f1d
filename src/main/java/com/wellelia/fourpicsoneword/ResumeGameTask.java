/*
 * Fade callback from startSession: shows the board, then exits the main menu.
 */
package com.wellelia.fourpicsoneword;

import com.wellelia.pixelengine.listeners.Callback;

class ResumeGameTask extends Callback
{
    @Override
    public void invoke()
    {
        GameController.boardView.show();
        GameController.mainMenu.exit();
    }
}
