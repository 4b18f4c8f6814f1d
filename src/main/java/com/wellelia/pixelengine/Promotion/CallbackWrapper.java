/*
 * Wraps a callback so the renderer core runs it unchanged, while keeping a reference to the task
 * that queued it.
 */
package com.wellelia.pixelengine.Promotion;

import com.wellelia.pixelengine.listeners.Callback;

class CallbackWrapper extends Callback {
	final ImageLoadTask owner;

	private final Callback callback;

	CallbackWrapper(ImageLoadTask task, Callback callback) {
		super();
		owner = task;
		this.callback = callback;
	}

	@Override
	public void invoke() {
		callback.invoke();
	}
}
