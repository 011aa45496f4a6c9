/* Stand-in for Amazon GameCircle (com.amazon.ags.api): see AmazonGamesClient. */
package com.amazon.ags.api.achievements;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AchievementsClient
{
	private final Map<String, Float> m_progress = new HashMap<String, Float>();

	public void updateProgress(String achievementId, float percentComplete, Object... userData)
	{
		// Only logged and kept; GameCircle uploads progress.
		m_progress.put(achievementId, percentComplete);
		Log.v("AmazonGames", "progress " + m_progress);
	}
}
