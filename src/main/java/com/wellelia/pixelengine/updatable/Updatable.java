package com.wellelia.pixelengine.updatable;

import com.wellelia.pixelengine.PoolObject;
import com.wellelia.pixelengine.entity.Entity;

/**
 * The base class for any object which will continuously perform some action.
 */
public abstract class Updatable extends PoolObject {

	protected boolean owner;

	protected Entity entity;


	/**
	 * Returns true if this updatable is currently active.
	 * @return	A boolean indicating whether this updatable is currently active
	 */
	public boolean isActive() {
		// Reports the owner flag, which reset() clears; UpdateManager.updateAll stops at the
		// first item for which this is true.
		return owner;
	}

	/**
	 * Resets this updatable's state.
	 */
	@Override
	public void reset() {
		// Clearing both fields lets a pooled instance be reused without carrying a previous entity
		// or active flag.
		owner = false;
		entity = null;
	}

	/**
	 * Called at regular intervals to perform this updatable's actions.
	 */
	public abstract void update();

}
