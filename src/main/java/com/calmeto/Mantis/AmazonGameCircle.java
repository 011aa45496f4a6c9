/*
 * Adapts Amazon GameCircle to the GameServices interface. onCreate runs Initialize, which turns
 * the three constructor flags into a feature set and starts the client; the callback later sets
 * m_enabled on success or m_notOptedIn when the service reports the player has not opted in.
 * isEnabled, and through it isAvailable, areAchievementsEnabled and isSignedInToGameServices, is
 * true in either state, as are the guards for leaderboard upload and display, while
 * awardAchievement needs m_enabled itself. Until the callback fires, all of these checks are
 * false.
 */
package com.calmeto.Mantis;

import android.app.Activity;
import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;

import java.util.EnumSet;

public class AmazonGameCircle extends GameServices
{
	
	private final static String TAG = "Mantis-AmazonGameCircle";
	private Activity m_rootActivity;	
	private boolean m_useAchievements;
	private boolean m_useWhispersync;
	private boolean m_useLeaderboards;
	/**
	 * Set to true only by the not-opted-in status and never reset.
	 */
	private boolean m_notOptedIn;
	
	private AmazonGames m_amazonGamesClient;
	private boolean m_enabled;
	
	@Override
	public boolean isAvailable()
	{
		return isEnabled();
	}

	@Override
	public boolean areAchievementsEnabled()
	{
		return isEnabled();
	}

	@Override
	public boolean isSignedInToGameServices()
	{
		return isEnabled();
	}

	@Override
	public String getSignInMessage()
	{
		return "GEN_TROPHY_AMAZONLOGIN";
	}

	@Override
	public String getName()
	{
		return "AMAZON_GAME_CIRCLE";
	}

	private AmazonGamesCallback m_amazonGamesCallback = new AmazonGamesCallback() 
	{
		@Override
		public void onServiceNotReady(AmazonGamesStatus status) 
		{	
			Log.v(TAG, "GameCircle Initialization failed: " + status);
			// Any status other than SERVICE_NOT_OPTED_IN is only logged and leaves both flags as
			// they were.
			switch(status)
			{
			case SERVICE_NOT_OPTED_IN:
				m_notOptedIn = true;
				break;
			default:
				break;
			}
		}
		@Override
		public void onServiceReady() 
		{
			Log.v(TAG, "onServiceReady: " + AmazonGamesStatus.SERVICE_CONNECTED.ordinal() );
			m_enabled = true;
		}
	};

	public boolean isEnabled()
	{
		// Reduces to m_enabled || m_notOptedIn: for example, not ready but not opted in still
		// returns true.
		return (m_enabled || (!m_enabled && m_notOptedIn));
	}

	public AmazonGameCircle(Activity rootActivity, boolean useAchievements, boolean useWhispersync, boolean useLeaderboards)
	{
		super(rootActivity);
		m_rootActivity = rootActivity;
		
		m_useAchievements = useAchievements;
		m_useWhispersync = useWhispersync;
		m_useLeaderboards = useLeaderboards;
		
		m_enabled = false;
	}

	public void Initialize()
	{
		EnumSet<AmazonGamesFeature> myGameFeatures = EnumSet.noneOf(AmazonGamesFeature.class);

		if (m_useAchievements) myGameFeatures.add(AmazonGamesFeature.Achievements);
		if (m_useWhispersync) myGameFeatures.add(AmazonGamesFeature.Whispersync);
		if (m_useLeaderboards) myGameFeatures.add(AmazonGamesFeature.Leaderboards);

		// The stored client is dereferenced by uploadToLeaderboard and showLeaderboard, so
		// Initialize must have run first, which onCreate ensures.
		m_amazonGamesClient = AmazonGamesClient.initialize(m_rootActivity.getApplication(), 
				m_amazonGamesCallback, 
				myGameFeatures);
		
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		Initialize();
	}

	@Override
	public void uploadToLeaderboard(String leaderboardId, long lScore)
	{
		if (!m_enabled && !m_notOptedIn)
			return;
		
		Log.v(TAG, "uploading score : " + lScore + " seconds to amazon leaderboard");
		// The result is only logged; callers get no success or failure back.
		AGResponseHandle<SubmitScoreResponse> handle = m_amazonGamesClient.getLeaderboardsClient().submitScore(leaderboardId, lScore);
		handle.setCallback(new AGResponseCallback<SubmitScoreResponse>()
		{

			@Override
			public void onComplete(SubmitScoreResponse result)
			{
				if (result.isError()) 
				{
					Log.v(TAG, "upload to leaderboard failed");
				} else 
				{

					Log.v(TAG, "upload to leaderboard successful");

				}

			}
		});
	}

	@Override
	public void awardAchievement(String AchievementId)
	{
		super.awardAchievement(AchievementId);
		
		// Stricter than isEnabled: in the not-opted-in state the base call above still runs but
		// nothing is sent to GameCircle.
		if (!m_enabled)
			return;
		
		// Uses the client singleton rather than m_amazonGamesClient, and skips the update when it
		// is null.
		if (AmazonGamesClient.getInstance() != null) {
			AmazonGamesClient.getInstance().getAchievementsClient()
					.updateProgress(AchievementId, 100f, "");
		}
	}

	@Override
	public void showAchievements()
	{
		// Only delegates to the base class; no GameCircle overlay is opened for achievements.
		super.showAchievements();
	}

	@Override
	public void signInGameServices(boolean forceUI)
	{
		super.signInGameServices(forceUI);
	}

	@Override
	public void showLeaderboard(String leaderboardId)
	{
		super.showLeaderboard(leaderboardId);
	
		if (m_enabled || m_notOptedIn)
			m_amazonGamesClient.getLeaderboardsClient().showLeaderboardsOverlay();
	}
}
