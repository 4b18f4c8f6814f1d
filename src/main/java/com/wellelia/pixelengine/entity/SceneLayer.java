package com.wellelia.pixelengine.entity;

import com.wellelia.pixelengine.PoolObject;
import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.util.EntityProcessor;
import com.wellelia.pixelengine.util.ListNode;
import com.wellelia.pixelengine.util.PooledObjectList;

public class SceneLayer extends EntityProcessor {

    public PooledObjectList entities;

    public SceneLayer() {
        entities = new PooledObjectList(100);
    }

    public SceneLayer(int size) {
        entities = new PooledObjectList(size);
    }

    @Override
    public synchronized void updateAll() {
        // Walks from the tail and reads prev before calling update, so a node that leaves the
        // list during its update does not break the walk.
        ListNode node = entities.getTail();
        while (node != null) {
            SceneNode e = (SceneNode) node.value;
            node = node.prev;
            if (e != null) e.update();
        }
    }

    @Override
    public synchronized void drawAll() {
        // next is read before draw, because drawing may unlink the current node.
        ListNode node = entities.getHead();
        while (node != null) {
            SceneNode e = (SceneNode) node.value;
            node = node.next;
            if (e != null) e.draw();
        }
    }

    public synchronized void clear() {
        entities.clear();
    }

    public synchronized void releaseAll() {
        entities.releaseAll();
    }

    /**
     * Sets the group only when the list accepted the object, so a rejected add leaves its group as
     * it was.
     */
    public synchronized boolean addEntity(PoolObject e) {
        if (entities.add(e)) {
            e.group = this;
            return true;
        }
        return false;
    }

    @Override
    public synchronized boolean remove(PoolObject e) {
        if (entities.remove(e)) {
            e.group = null;
            return true;
        }

        // Nodes that do not belong to this layer are left untouched.
        return false;
    }

}
