/* Stand-in for Amazon GameCircle (com.amazon.ags.api): see AmazonGamesClient. */
package com.amazon.ags.api;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;

public interface AmazonGames
{
	LeaderboardsClient getLeaderboardsClient();

	AchievementsClient getAchievementsClient();
}
