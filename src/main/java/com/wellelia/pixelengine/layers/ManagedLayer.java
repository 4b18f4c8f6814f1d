package com.wellelia.pixelengine.layers;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.entity.SceneLayer;
import com.wellelia.pixelengine.listeners.CountingCallback;

/**
 * Base for layers driven by LayerManager; shown tracks membership and blocking marks a layer that
 * blocks those beneath it.
 */
public abstract class ManagedLayer extends SceneNode
{
    public CountingCallback gestures;
    public SceneLayer nodes;
    protected boolean blocking, shown = false, enabled = true;
    
    public ManagedLayer()
    {
        gestures = new CountingCallback();
        nodes = new SceneLayer();
    }

    public void setActive(boolean active)
    {
        this.shown = active;
    }

    public boolean isActive()
    {
        return shown;
    }

    public void setBlocking(boolean blocking)
    {
        this.blocking = blocking;
    }

    public boolean isBlocking()
    {
        return blocking;
    }

    public abstract void onLoadAssets();

    public abstract void onResize();

    public abstract void onUpdate(int delayMs);

    public abstract boolean onBackPressed();

    /**
     * Registers with the layer manager only when inactive, and exit only unregisters when active, so
     * repeated calls do not double up.
     */
    public void show()
    {
        if (!isActive())
            ObjectRegistry.layerManager.addOverlay(this);
    }
    
    public void exit()
    {
        if (isActive())
            ObjectRegistry.layerManager.removeOverlay(this);
    }
    
}
