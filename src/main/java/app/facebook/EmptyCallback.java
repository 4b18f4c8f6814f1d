/*
 * A no-op callback, used when friends are preloaded after a session is restored.
 */
package app.facebook;

import com.wellelia.pixelengine.listeners.Callback;

class EmptyCallback extends Callback {
    @Override
    public void invoke() {
        // do nothing
    }
}
