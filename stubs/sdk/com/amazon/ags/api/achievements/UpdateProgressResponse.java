package com.amazon.ags.api.achievements;

import com.amazon.ags.api.RequestResponse;

/**
 * Stand-in for Amazon GameCircle's achievement progress response (game service).
 */
public class UpdateProgressResponse extends RequestResponse {
	private final boolean newlyUnlocked;

	public UpdateProgressResponse(boolean newlyUnlocked) {
		super(false);
		this.newlyUnlocked = newlyUnlocked;
	}

	public boolean isNewlyUnlocked() {
		return newlyUnlocked;
	}
}
