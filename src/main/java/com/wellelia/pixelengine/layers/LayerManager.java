/*
 * Keeps two lists of ManagedLayer, plain layers and overlays, each with the newest at the head.
 * Updates walk head to tail, plain layers before overlays, and stop at a blocking layer. Drawing
 * runs the other way: overlays tail first, then plain layers tail first, so the newest plain layer
 * paints last, on top. Adding marks a layer active and pushes it only if it is not already listed;
 * removing marks it inactive.
 */
package com.wellelia.pixelengine.layers;

import com.wellelia.pixelengine.util.ListNode;
import com.wellelia.pixelengine.util.PooledObjectList;

public class LayerManager
{
    private PooledObjectList layers, overlays;
    public boolean enabled = true;

    public LayerManager()
    {
        layers = new PooledObjectList(10);
        overlays = new PooledObjectList(10);
    }

    public ManagedLayer peek()
    {
        // Returns the newest plain layer, or else the newest overlay, or null when both lists are
        // empty.
        return layers.getSize() > 0 ? (ManagedLayer) layers.getHead().value : (overlays
                .getSize() > 0 ? (ManagedLayer) overlays.getHead().value : null);
    }

    public void updateLayers()
    {
        ListNode node = layers.getHead();
        ManagedLayer layer;
        while (node != null)
        {
            layer = (ManagedLayer) node.value;
            // Advance before updating, so a layer that removes itself during update does not
            // break the walk; a next layer removed meanwhile leaves an emptied node, skipped.
            node = node.next;
            if (layer != null)
                layer.update();

            // a blocking layer stops the update of everything below it
            if (layer != null && layer.isBlocking())
                return;
        }
        // Overlays are reached only when no plain layer blocks; a blocking overlay stops only the
        // overlays after it.
        node = overlays.getHead();
        while (node != null)
        {
            layer = (ManagedLayer) node.value;
            node = node.next;
            if (layer != null)
                layer.update();

            if (layer != null && layer.isBlocking())
                break;
        }
    }

    public void drawLayers()
    {
        ManagedLayer layer;

        // Overlays are drawn first so plain layers paint over them; within each list, going tail
        // first lets newer entries paint over older ones.
        for (ListNode node = overlays.getTail(); node != null; node = node.prev)
        {
            layer = (ManagedLayer) node.value;
            if (layer != null)
                layer.draw();
        }

        for (ListNode node = layers.getTail(); node != null; node = node.prev)
        {
            layer = (ManagedLayer) node.value;
            if (layer != null)
                layer.draw();
        }
    }

    public ManagedLayer addLayer(ManagedLayer layer)
    {
        if (layer == null)
        {
            layer = null;
        } else
        {
            layer.setActive(true);
            // A layer that is already listed is neither pushed again nor moved to the front,
            // though it is still marked active.
            if (layers.find(layer) == null)
            {
                layers.addFirst(layer);
                // The new layer gets one update at once, so its state is current before its first
                // draw.
                layer.update();
            }
        }
        return layer;
    }

    public ManagedLayer addOverlay(ManagedLayer layer)
    {
        if (layer == null)
        {
            layer = null;
        } else
        {
            layer.setActive(true);
            if (overlays.find(layer) == null)
            {
                overlays.addFirst(layer);
                layer.update();
            }
        }
        return layer;
    }

    public void removeLayer(ManagedLayer layer)
    {
        // The layer is marked inactive even if it was not in the list.
        layer.setActive(false);
        layers.remove(layer);
    }

    public void removeOverlay(ManagedLayer layer)
    {
        layer.setActive(false);
        overlays.remove(layer);
    }
}
