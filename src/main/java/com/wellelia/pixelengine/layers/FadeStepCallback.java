/*
 * Runs when the fade-in finishes. It fires the owner's user callback, then replaces the scene's
 * actions with a fade-out to alpha 0 that starts after the owner's delay and ends in a
 * FadeCompleteCallback.
 */
package com.wellelia.pixelengine.layers;

import com.wellelia.pixelengine.actions.FadeAction;
import com.wellelia.pixelengine.listeners.Callback;

class FadeStepCallback extends Callback
{
    final FadeLayer owner;

    FadeStepCallback(FadeLayer parent)
    {
        super();
        this.owner = parent;
    }

    @Override
    public void invoke()
    {
        if (owner.callback != null)
        {
            owner.callback.invoke();
            // Cleared after running, so the callback fires once per setCallback rather than on
            // every later fade.
            owner.callback = null;
        }

        FadeAction fadeAction = new FadeAction();
        fadeAction.restartTimer(owner.delay);
        fadeAction.setDuration(owner.duration);
        fadeAction.setTargetAlpha(0f);
        fadeAction.setOnFinish(new FadeCompleteCallback(this));
        owner.scene.clearActions();
        owner.scene.addAction(fadeAction);
    }
}
