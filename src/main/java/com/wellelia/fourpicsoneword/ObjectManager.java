package com.wellelia.fourpicsoneword;

import com.wellelia.pixelengine.PoolObject;
import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.entity.Entity;
import com.wellelia.pixelengine.entity.PlainEntity;
import com.wellelia.pixelengine.entity.SceneLayer;
import com.wellelia.pixelengine.util.ListNode;
import com.wellelia.pixelengine.util.PooledObjectList;

/**
 * Scene layer that keeps two lists: PlainEntity instances go in the inherited entities list, other
 * Entity instances in the pooled list.
 */
public class ObjectManager extends SceneLayer {
	public PooledObjectList pooled;
	
	public ObjectManager() {
		super();
		pooled = new PooledObjectList(100);
	}
	
	public ObjectManager(int nodeCount) {
		super(nodeCount);
		pooled = new PooledObjectList(nodeCount);

	}
	
	@Override
	public void drawAll() {
		// Grabs next before drawing, because draw may unlink the current node and break the
		// walk.
		ListNode node = entities.getHead();
		ListNode next;
		while (node != null) {
			SceneNode go = (SceneNode)node.value;
			next = node.next;
			if (go != null) {
				go.draw();
			}
			node = next;
		}
		
		// Walks the pooled list the same way, so both lists get drawn on every tick.
		node = pooled.getHead();
		while (node != null) {
			SceneNode go = (SceneNode)node.value;
			next = node.next;
			if (go != null) {
				go.draw();
			}
			node = next;
		}
	}

	@Override
	public void updateAll() {
		ListNode node = entities.getHead();
		ListNode next;
		while (node != null) {
			// The cast assumes every entry is an Entity, which holds while entries only come in
			// through addEntity.
			Entity ent = (Entity)node.value;
			next = node.next;
			// Reads next first, so update can remove the entity from this list without breaking
			// the loop.
			ent.update();
			node = next;
		}
		node = pooled.getHead();
		while (node != null) {
			Entity ent = (Entity)node.value;
			next = node.next;
			ent.update();
			node = next;
		}
	}

	@Override
	public synchronized boolean addEntity(PoolObject e) {
		// The group is set even for objects that are neither kind and so land in no list.
		e.group = this;
		if (e instanceof PlainEntity) {
			entities.add(e);
		} else if (e instanceof Entity) {
			// PlainEntity is tested first, so only Entity types that are not PlainEntity reach the
			// pooled list.
			pooled.add(e);
		}
		return true;
	}

	@Override
	public synchronized boolean remove(PoolObject e) {
		// Clears the group before unlinking, mirroring addEntity, and always returns true even if
		// the object was not in a list.
		e.group = null;
		if (e instanceof PlainEntity) {
			entities.remove(e);
		} else if (e instanceof Entity) {
			pooled.remove(e);
		}
		return true;
	}
	
	@Override
	public void releaseAll() {
		super.releaseAll();
		
		// Releases every pooled entry after the base update, so pooled entities last only one
		// layer update.
		pooled.releaseAll();
	}
}
