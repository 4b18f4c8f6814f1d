package com.amazon.ags.api.achievements;

import android.content.Context;
import android.widget.Toast;

import com.amazon.ags.api.AGResponseHandle;

import java.util.HashMap;

/**
 * Stand-in for Amazon GameCircle's achievements client (game service): progress is kept in memory,
 * an achievement unlocks when its progress reaches 100, and the overlay is a toast of the unlocked
 * count.
 */
public class AchievementsClient {
	private final Context context;
	private final HashMap<String, Float> progress = new HashMap<String, Float>();

	public AchievementsClient(Context context) {
		this.context = context;
	}

	public AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId, float percentComplete) {
		Float before = progress.get(achievementId);
		float was = before == null ? 0f : before;
		progress.put(achievementId, Math.max(was, percentComplete));
		return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(was < 100f && percentComplete >= 100f));
	}

	public void showAchievementsOverlay() {
		int unlocked = 0;
		for (float value : progress.values()) {
			if (value >= 100f) unlocked++;
		}
		Toast.makeText(context, "Achievements unlocked: " + unlocked, Toast.LENGTH_LONG).show();
	}
}
