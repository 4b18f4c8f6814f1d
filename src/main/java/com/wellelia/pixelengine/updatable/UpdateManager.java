package com.wellelia.pixelengine.updatable;

import com.wellelia.pixelengine.entity.Entity;
import com.wellelia.pixelengine.util.ListNode;
import com.wellelia.pixelengine.util.PooledObjectList;

/**
 * A manager which keeps track of a list of updatable items and provides
 * functionality for performing the updates.
 */
public class UpdateManager {

	/**
	 * The list of items to be updated.
	 */
	public PooledObjectList items;

	private Entity owner;


	/**
	 * Constructs a new update manager.
	 * @param owner		The entity which owns this manager
	 * @param capacity	The size of the backing array used for the internal list
	 */
	public UpdateManager(Entity owner, int capacity) {
		items = new PooledObjectList(capacity);
		this.owner = owner;
	}

	/**
	 * Updates the contained items in order, stopping after the first item
	 * that reports itself active.
	 */
	public void updateAll() {

		// Items run in list order; an active item ends the pass, so items after it are not updated
		// this frame.
		ListNode node = items.getHead();
		while(node != null) {
			Updatable item = (Updatable)node.value;
			item.update();
			// The next node is read before the active check, so returning early leaves no item
			// half-processed.
			node = node.next;
			if(item.isActive()) return;
		}

	}

	/**
	 * Clears all items from this updatable manager.
	 */
	public void clear() {
		// Releasing returns every item to its pool; items must not be used after this call.
		items.releaseAll();
	}

}
