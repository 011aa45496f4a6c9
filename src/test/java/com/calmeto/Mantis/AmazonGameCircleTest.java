/*
 * The three tests set up different devices: a full Amazon device, a device with the games app
 * installed, and a device with only an account. Each then starts the game and drives the same
 * three calls on MantisActivity.s_gameServices. It checks availability, the AmazonGames and
 * Mantis-AmazonGameCircle log lines, and whether an overlay activity was started. Together they
 * show scores uploading whenever the service binds, achievements only for the full device, and
 * nothing at all when binding fails.
 */
package com.calmeto.Mantis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;

import standin.GameLauncher;

@RunWith(RobolectricTestRunner.class)
public class AmazonGameCircleTest
{
	/** Starts the game, and has it upload a score, award an achievement and show the leaderboard. */
	private static GameServices play()
	{
		// Relies on the started activity having taken the non-Google path, which sets
		// s_gameServices; otherwise it would be null.
		GameLauncher.start();
		GameServices gameCircle = MantisActivity.s_gameServices;
		gameCircle.uploadToLeaderboard("best", 42);
		gameCircle.awardAchievement("first_win");
		gameCircle.showLeaderboard("best");
		GameLauncher.settle();
		return gameCircle;
	}

	private static Intent overlay()
	{
		// Robolectric returns the next activity intent started on the application and consumes it,
		// or null when none was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void aReadyServiceTakesScoresAchievementsAndShowsTheOverlay()
	{
		GameLauncher.amazonDevice();
		GameServices gameCircle = play();

		assertTrue(gameCircle.isAvailable());
		assertTrue(Logs.of("AmazonGames").contains("initialize [Achievements, Leaderboards, Whispersync]"));
		assertTrue(Logs.of("Mantis-AmazonGameCircle").contains("upload to leaderboard successful"));
		// The awarded achievement shows up as progress of 100.0 for its id.
		assertTrue(Logs.of("AmazonGames").contains("progress {first_win=100.0}"));
		Intent overlay = overlay();
		assertEquals(LeaderboardsClient.SHOW_LEADERBOARDS, overlay.getAction());
		// The score passed to uploadToLeaderboard comes back in the overlay's scores extra as a
		// Long, keyed by leaderboard id.
		assertEquals(Collections.singletonMap("best", 42L), overlay.getSerializableExtra("scores"));
	}

	@Test
	public void aPlayerWhoHasNotOptedInUploadsScoresButGetsNoAchievements()
	{
		ShadowBuild.setManufacturer("Amazon");
		// With the games app installed, the service binds and takes scores but sends no
		// achievement progress.
		GameLauncher.install(AmazonGamesClient.GAMES_APP);
		GameServices gameCircle = play();

		assertTrue(gameCircle.isAvailable());
		assertTrue(Logs.of("Mantis-AmazonGameCircle").contains("upload to leaderboard successful"));
		assertFalse(Logs.of("AmazonGames").stream().anyMatch(line -> line.startsWith("progress")));
		assertEquals(LeaderboardsClient.SHOW_LEADERBOARDS, overlay().getAction());
	}

	@Test
	public void anUnboundServiceSendsNothing()
	{
		ShadowBuild.setManufacturer("Amazon");
		// With only an account, binding fails: initialize is the sole AmazonGames line, and no
		// overlay starts.
		GameLauncher.addAccount("player@amazon.example", "com.amazon.account");
		GameServices gameCircle = play();

		assertFalse(gameCircle.isAvailable());
		// An exact list, so nothing was sent after initialize.
		assertEquals(Collections.singletonList("initialize [Achievements, Leaderboards, Whispersync]"), Logs.of("AmazonGames"));
		assertTrue(Logs.of("Mantis-AmazonGameCircle").contains("GameCircle Initialization failed: CANNOT_BIND"));
		assertNull(overlay());
	}
}
