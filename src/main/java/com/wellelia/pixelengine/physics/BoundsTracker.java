/*
 * Tracks the combined axis-aligned extents of the BoundedPoint entries in links, relative to one
 * entity. computeBounds updates every point against that entity and, when any point's size
 * changed, rebuilds the minimum and maximum over all of them. Until bounds have been built, it
 * falls back to extents symmetric about zero taken from the entity's bounds. reset empties both
 * the link list and the point stack and zeroes the extents.
 */
package com.wellelia.pixelengine.physics;

import com.wellelia.pixelengine.entity.Entity;
import com.wellelia.pixelengine.util.FixedStack;
import com.wellelia.pixelengine.util.ListNode;
import com.wellelia.pixelengine.util.PooledObjectList;

public class BoundsTracker
{
    public PooledObjectList links;
    public FixedStack<BoundedPoint> points;
    // The extents as computed by the last update
    public float minX = 0, maxX = 0, minY = 0, maxY = 0;
    /**
     * Set once the links have been merged and cleared only by reset, so after that the fallback no
     * longer applies, even if the links later empty.
     */
    public boolean hasBounds = false;
    private Entity transform;

    /**
     * capacity caps both the link list and the point stack.
     */
    public BoundsTracker(Entity transform, int capacity)
    {
        links = new PooledObjectList(capacity);
        this.transform = transform;
        points = new FixedStack<BoundedPoint>(capacity);
    }

    /**
     * Builds extents symmetric about zero from the entity's bounds x and y, so x = 3 gives minX = -3 and
     * maxX = 3.
     */
    public void setExtents(Entity entity)
    {
        this.minX = -entity.bounds.getX();
        this.maxX = entity.bounds.getX();
        this.minY = -entity.bounds.getY();
        this.maxY = entity.bounds.getY();
    }

    public void reset()
    {
        points.clear();
        links.releaseAll();
        minX = 0;
        maxX = 0;
        minY = 0;
        maxY = 0;
        hasBounds = false;
    }

    public void computeBounds()
    {
        boolean changed = false;
        for (ListNode node = links.getHead(); node != null; node = node.next)
        {
            BoundedPoint point = (BoundedPoint) node.value;
            float oldSize = point.size;
            point.update(transform);
            // The flag is set when a point's size differs before and after its update.
            if (oldSize != point.size)
            {
                changed = true;
            }
        }
        // Extents are rebuilt only when at least one size changed; otherwise the values from the
        // last rebuild are kept.
        if (changed)
        {
            ListNode head = links.getHead();
            if (head != null)
            {
                hasBounds = true;
                for (ListNode node = head; node != null; node = node.next)
                {
                    BoundedPoint point = (BoundedPoint) node.value;
                    // The head seeds all four values and the rest widen them, so the result is the
                    // exact union: points spanning x -1..2 and 0..5 give minX -1 and maxX 5.
                    if (node == links.getHead())
                    {
                        this.minX = point.getMinX();
                        this.maxX = point.getMaxX();
                        this.minY = point.getMinY();
                        this.maxY = point.getMaxY();
                    } else
                    {
                        if (point.getMinX() < this.minX)
                        {
                            this.minX = point.getMinX();
                        }
                        if (point.getMaxX() > this.maxX)
                        {
                            this.maxX = point.getMaxX();
                        }

                        if (point.getMinY() < this.minY)
                        {
                            this.minY = point.getMinY();
                        }
                        if (point.getMaxY() > this.maxY)
                        {
                            this.maxY = point.getMaxY();
                        }
                    }
                }
            }
        }
        // With no merged bounds yet, the entity's own bounds supply the extents, recomputed on
        // every call.
        if (!hasBounds)
        {
            setExtents(transform);
        }
    }
}
