/* Stand-in for Amazon GameCircle (com.amazon.ags.api): see AmazonGamesClient. */
package com.amazon.ags.api.leaderboards;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient
{
	public static final String SHOW_LEADERBOARDS = "com.amazon.ags.SHOW_LEADERBOARDS";

	private final Context m_context;
	private final Map<String, Long> m_scores = new HashMap<String, Long>();

	public LeaderboardsClient(Context context)
	{
		m_context = context;
	}

	public AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score)
	{
		// Scores stay in this map and are never uploaded, unlike GameCircle; the response is never
		// an error.
		m_scores.put(leaderboardId, score);
		Log.v("AmazonGames", "score " + score + " on " + leaderboardId);
		return new AGResponseHandle<SubmitScoreResponse>(new SubmitScoreResponse(false));
	}

	public void showLeaderboardsOverlay()
	{
		Intent overlay = new Intent(SHOW_LEADERBOARDS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		overlay.putExtra("scores", new HashMap<String, Long>(m_scores));
		m_context.startActivity(overlay);
	}
}
