/*
 * Counts down a ChainedTask's pending children as each one stops, then retries the owner's stop,
 * which succeeds once none remain.
 */
package com.wellelia.pixelengine.task;

import com.wellelia.pixelengine.listeners.Callback;

class ChildCompletion extends Callback {

	final ChainedTask owner;

	ChildCompletion(ChainedTask owner) {
		this.owner = owner;
	}

	@Override
	public void invoke()
	{
		owner.pendingCount--;
		owner.stop();
	}
}
