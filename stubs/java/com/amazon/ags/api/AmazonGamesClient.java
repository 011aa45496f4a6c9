/*
 * Stand-in for Amazon GameCircle (com.amazon.ags.api), which no registry serves. It answers from
 * the device: without the Amazon games app (com.amazon.ags.app) the service cannot bind, without
 * an Amazon account the player has not opted in, else the service is ready. Scores and
 * achievement progress are kept in memory; the leaderboards overlay is an activity intent.
 * Answers reach the app on the main looper.
 */
package com.amazon.ags.api;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;

import java.util.EnumSet;

public class AmazonGamesClient implements AmazonGames
{
	public static final String GAMES_APP = "com.amazon.ags.app";
	public static final String ACCOUNT_TYPE = "com.amazon.account";

	private static AmazonGamesClient s_instance;

	private final LeaderboardsClient m_leaderboards;
	private final AchievementsClient m_achievements = new AchievementsClient();

	private AmazonGamesClient(Application application)
	{
		m_leaderboards = new LeaderboardsClient(application);
	}

	public static AmazonGamesClient initialize(Application application, final AmazonGamesCallback callback,
			EnumSet<AmazonGamesFeature> features)
	{
		Log.v("AmazonGames", "initialize " + features);
		s_instance = new AmazonGamesClient(application);
		AmazonGamesStatus status = AmazonGamesStatus.SERVICE_CONNECTED;
		try
		{
			application.getPackageManager().getPackageInfo(GAMES_APP, 0);
			if (AccountManager.get(application).getAccountsByType(ACCOUNT_TYPE).length == 0)
				status = AmazonGamesStatus.SERVICE_NOT_OPTED_IN;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			status = AmazonGamesStatus.CANNOT_BIND;
		}
		final AmazonGamesStatus answer = status;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (answer == AmazonGamesStatus.SERVICE_CONNECTED)
				callback.onServiceReady();
			else
				callback.onServiceNotReady(answer);
		});
		return s_instance;
	}

	public static AmazonGamesClient getInstance()
	{
		return s_instance;
	}

	@Override
	public LeaderboardsClient getLeaderboardsClient()
	{
		return m_leaderboards;
	}

	@Override
	public AchievementsClient getAchievementsClient()
	{
		return m_achievements;
	}
}
