/*
 * Receives the result of GameCircleSync's achievement progress updates and, when the response is
 * not an error, reads whether the update newly unlocked the achievement.
 */
package com.wellelia.fourpicsoneword;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.RequestResponse;
import com.amazon.ags.api.achievements.UpdateProgressResponse;

class UpdateProgressCallback implements AGResponseCallback {
	@Override
    public void onComplete(RequestResponse result) {
      handleProgressResponse((UpdateProgressResponse) result);
    }

    public void handleProgressResponse(UpdateProgressResponse result) {
        boolean unlocked = false;
        if (!result.isError()) {
            unlocked = result.isNewlyUnlocked();
        }
    }
}
