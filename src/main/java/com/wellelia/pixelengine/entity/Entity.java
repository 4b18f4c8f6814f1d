/*
 * Base for scene entities that carry motion vectors, per-entity scaled values and three helpers
 * built with the entity and 5. Each position setter also mirrors the new position into transform,
 * so transform stays in step with the base node's position. Per frame, update runs the base
 * update, both update lists, bounds computation and one integrator step in that order. recycle
 * empties the helpers before handing off to the base, while reset restores every field to its
 * starting value.
 */
package com.wellelia.pixelengine.entity;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.physics.BoundsTracker;
import com.wellelia.pixelengine.group.UpdateGroup;
import com.wellelia.pixelengine.updatable.UpdateManager;
import com.wellelia.pixelengine.util.PointTracker;
import com.wellelia.pixelengine.util.ScaledFloat;
import com.wellelia.pixelengine.util.Vector3;

public abstract class Entity extends SceneNode {

    public static int defaultLayer = 1;
    public boolean visible = true;
    public boolean dirty = false;
    public int lastIndex = -1;
    public int updateCount = 0;

    public Vector3 velocity = new Vector3();
    public Vector3 force = new Vector3();
    public Vector3 transform = new Vector3();

    public PointTracker bounds = new PointTracker();
    public ScaledFloat scaleX = new ScaledFloat();
    public ScaledFloat scaleY = new ScaledFloat();
    public ScaledFloat rotation = new ScaledFloat();
    public ScaledFloat alpha = new ScaledFloat();
    public ScaledFloat depth = new ScaledFloat();
    public ScaledFloat dragX = new ScaledFloat();
    public ScaledFloat dragY = new ScaledFloat();
    public ScaledFloat dragZ = new ScaledFloat();
    protected byte state = 0;
    public boolean enabled = true;
    public UpdateManager updates = new UpdateManager(this, 5);
    public BoundsTracker boundsTracker = new BoundsTracker(this, 5);
    protected UpdateGroup updateGroup = new UpdateGroup(this, 5);

    @Override
    public void setPosition(Vector3 position) {
        super.setPosition(position);
        transform.copyFrom(position);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // z is read after the base setter runs, so the existing z carries into transform.
        transform.set(x, y, position.z);
    }

    @Override
    public void setPositionAndRotation(float x, float y, float rot) {
        super.setPositionAndRotation(x, y, rot);
        // Here the rotation, not position.z, fills transform's third value.
        transform.set(x, y, rot);
    }

    /**
     * Runs the update lists before computing bounds, so bounds reflect this frame's changes; the
     * entity then takes one integration step.
     */
    @Override
    public void update() {
        super.update();


        updates.updateAll();

        updateGroup.updateAll();


        boundsTracker.computeBounds();

        ObjectRegistry.integrator.integrate(this);
    }

    @Override
    public void recycle() {
        // Only the three helpers are emptied here; other fields keep their values until reset
        // runs.
        updates.clear();
        updateGroup.clear();
        boundsTracker.reset();
        super.recycle();
    }

    @Override
    public void reset() {
        visible = true;
        dirty = false;
        lastIndex = -1;
        updateCount = 0;

        velocity.reset();
        force.reset();

        bounds.reset();
        // Sets both values of the point tracker to 0 after the reset, which clears only the
        // shared second term.
        bounds.set(0);

        scaleX.reset();
        scaleY.reset();
        rotation.reset();
        alpha.reset();
        depth.reset();
        dragX.reset();
        dragY.reset();
        dragZ.reset();

        enabled = true;

        // Both fields come from the base node; the fourth color value and zoom return to 1.
        color.values[3] = 1;
        zoom = 1;

        updateGroup.clear();
        boundsTracker.reset();
        updates.clear();

        // The base reset runs last, after this class's own fields are restored.
        super.reset();
    }
}
