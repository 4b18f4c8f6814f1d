package com.wellelia.pixelengine.group;

import com.wellelia.pixelengine.entity.Entity;
import com.wellelia.pixelengine.updatable.Updatable;
import com.wellelia.pixelengine.util.ListNode;
import com.wellelia.pixelengine.util.PooledObjectList;

/**
 * A manager which keeps track of a list of updatable items and provides
 * functionality for performing the updates.
 */
public class UpdateGroup {

	/**
	 * The list of items to be updated.
	 */
	public PooledObjectList items;

	protected Entity owner;


	/**
	 * Constructs a new update manager.
	 * @param owner		The entity that owns this manager
	 * @param capacity	The size of the backing array used for the internal list
	 */
	public UpdateGroup(Entity owner, int capacity) {
		items = new PooledObjectList(capacity);
		this.owner = owner;
	}

	/**
	 * Will cause this manager to update all of its contained updatable items.
	 */
	public void updateAll() {

		// Every item runs in list order each pass, unlike UpdateManager, which stops at the first
		// active item.
		ListNode node = items.getHead();
		while(node != null) {
			Updatable item = (Updatable)node.value;
			item.update();
			node = node.next;
		}
	}

	/**
	 * Clears all items from this updatable manager.
	 */
	public void clear() {
		// Releases all items to their pool; they must not be used afterwards.
		items.releaseAll();
	}


}
