/*
 * Ends the fade chain: when the fade-out action finishes, it exits the FadeLayer that owns the
 * parent step callback.
 */
package com.wellelia.pixelengine.layers;

import com.wellelia.pixelengine.listeners.Callback;

class FadeCompleteCallback extends Callback
{
    final FadeStepCallback parent;

    FadeCompleteCallback(FadeStepCallback parent)
    {
        super();
        this.parent = parent;
    }

    @Override
    public void invoke()
    {
        parent.owner.exit();
    }
}
