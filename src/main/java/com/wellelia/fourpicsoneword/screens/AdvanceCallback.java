package com.wellelia.fourpicsoneword.screens;

import com.wellelia.pixelengine.actions.FadeAction;
import com.wellelia.pixelengine.listeners.Callback;

/**
 * Fades out the current frame and then moves the sequence to the next one.
 */
class AdvanceCallback extends Callback {
	final FrameSequenceStep owner;

	AdvanceCallback(FrameSequenceStep owner) {
		this.owner = owner;
	}

	@Override
	public void invoke() {
		FadeAction transparent = new FadeAction();
		transparent.setTargetAlpha(0.0f);
		transparent.setDuration(500L);
		this.owner.sequence.frames[owner.sequence.currentFrame].addAction(transparent);
		owner.sequence.currentFrame += 1;
		// Clears busy so the sequence can start the next step.
		owner.sequence.busy = false;
	}
};
