/*
 * Base for a game-services backend: subclasses must supply availability, sign-in state, sign-in
 * message, name and leaderboard upload. The achievement, sign-in and leaderboard-display methods
 * by default only write a verbose log line, so a subclass that doesn't override them does nothing
 * more. The constructor logs the activity's local class name, so rootActivity must be non-null.
 */
package com.calmeto.Mantis;

import android.app.Activity;
import android.util.Log;

public abstract class GameServices
{
	private final static String TAG = "Mantis-GameServices";

	public GameServices(Activity rootActivity)
	{
		Log.v(TAG, "Created for " + rootActivity.getLocalClassName());
	}

	public abstract boolean isAvailable();

	public abstract boolean areAchievementsEnabled();

	public abstract boolean isSignedInToGameServices();

	public abstract String getSignInMessage();

	public abstract String getName();

	public abstract void uploadToLeaderboard(String leaderboardId, long lScore);

	public void onCreate()
	{
		Log.v(TAG, "onCreate");
	}

	public void awardAchievement(String AchievementId)
	{
		Log.v(TAG, "awardAchievement: " + AchievementId);
	}

	public void showAchievements()
	{
		Log.v(TAG, "showAchievements");
	}

	public void signInGameServices(boolean forceUI)
	{
		Log.v(TAG, "signInGameServices: " + forceUI);
	}

	public void showLeaderboard(String leaderboardId)
	{
		Log.v(TAG, "showLeaderboard: " + leaderboardId);
	}
}
