/*
 * Drives GameServiceHelper through its sign-in life cycle and its game-service calls on a launched
 * MantisActivity. Each test first sets the installed packages and accounts through GameLauncher.
 * start() then launches the activity and returns the helper it publishes in s_gameServiceHelper.
 * Screens opened for a result are answered through answer(), which feeds the result back and lets
 * the work it causes run. Outcomes are read as listener messages logged under Mantis-Activity,
 * engine calls logged under MantisEngine, started intents and shown dialogs.
 */
package com.calmeto.Mantis.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.calmeto.Mantis.Logs;
import com.calmeto.Mantis.MantisActivity;
import com.calmeto.Mantis.MyRealTimeMessageReceivedListener;
import com.calmeto.Mantis.MyRoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.c;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.GameLauncher;

@RunWith(RobolectricTestRunner.class)
public class GameServiceHelperTest
{
	private static final String PLAYER = "player@gmail.example";
	private static final String FRIEND = "friend@gmail.example";

	/**
	 * Holds the launched activity so tests can drive its life cycle and read the intents it
	 * started.
	 */
	private ActivityController<MantisActivity> m_game;

	private GameServiceHelper start()
	{
		m_game = GameLauncher.start();
		return MantisActivity.s_gameServiceHelper;
	}

	/** Hands the last intent started for a result this result, as the screen it opened would. */
	private ShadowActivity.IntentForResult answer(int resultCode, Intent data)
	{
		// This takes the next pending started-for-result intent, so answers must come in the same
		// order the screens were opened.
		ShadowActivity.IntentForResult started = shadowOf(m_game.get()).getNextStartedActivityForResult();
		shadowOf(m_game.get()).receiveResult(started.intent, resultCode, data);
		// settle is called so that work triggered by the result has run before the caller checks
		// any state.
		GameLauncher.settle();
		return started;
	}

	private static List<String> listener()
	{
		return Logs.of("Mantis-Activity");
	}

	/**
	 * Installs the store and Play services packages but adds no Google account, so automatic
	 * sign-in at launch fails.
	 */
	private static void googleDeviceWithoutAccount()
	{
		GameLauncher.install("com.android.vending");
		GameLauncher.install(com.google.android.gms.common.c.PACKAGE);
	}

	@Test
	public void autoSignInFillsInThePlayer() throws IOException
	{
		GameLauncher.googleDevice();
		// The avatar URI is set in the account's user data before start, and getAvatarURL returns
		// it unchanged.
		String avatar = Uri.fromFile(File.createTempFile("avatar", ".png")).toString();
		AccountManager.get(RuntimeEnvironment.getApplication()).setUserData(new Account(PLAYER, "com.google"), "avatar", avatar);
		GameServiceHelper helper = start();

		assertTrue(helper.isSignedIn());
		assertEquals("player", helper.getPlayerDisplayName());
		assertEquals(PLAYER, helper.getPlayerID());
		assertEquals(avatar, helper.getAvatarURL());
		assertTrue(listener().contains("Game services signed in: player"));
	}

	@Test
	public void withoutAnAccountTheUserResolvesSignInOrGivesUp()
	{
		googleDeviceWithoutAccount();
		GameServiceHelper helper = start();
		assertFalse(helper.isSignedIn());
		// A failed automatic sign-in reports exactly one non-fatal failure.
		assertEquals(Collections.singletonList("Game services sign-in failed, fatal: false"), listener());

		helper.beginUserInitiatedSignIn();
		// Cancelling the resolution screen, opened with request code 9001, makes the failure fatal
		// and sets the sign-in error.
		assertEquals(9001, answer(Activity.RESULT_CANCELED, null).requestCode);
		assertTrue(helper.hasSignInError());
		assertTrue(listener().contains("Game services sign-in failed, fatal: true"));

		helper.beginUserInitiatedSignIn();
		// The account is added before the OK result arrives, so the retried connection finds it.
		GameLauncher.addAccount(PLAYER, "com.google");
		answer(Activity.RESULT_OK, null);
		assertTrue(helper.isSignedIn());
	}

	@Test
	public void withoutPlayServicesSignInFailsFatally()
	{
		GameLauncher.install("com.android.vending");
		GameServiceHelper helper = start();
		// With Play services missing, nothing is reported at launch; only a user-initiated sign-in
		// reports the fatal failure.
		assertTrue(listener().isEmpty());

		helper.beginUserInitiatedSignIn();
		assertEquals(Collections.singletonList("Game services sign-in failed, fatal: true"), listener());
	}

	@Test
	public void stopThenStartReconnectsUnlessSignedOutOrSuspended()
	{
		GameLauncher.googleDevice();
		GameServiceHelper helper = start();
		// A full stop and restart of the activity keeps the player signed in.
		m_game.pause().stop().start().resume();
		GameLauncher.settle();
		assertTrue(helper.isSignedIn());

		// A suspended connection counts as signed out and reports a non-fatal failure; a
		// user-initiated sign-in recovers from it.
		helper.onConnectionSuspended(1);
		assertFalse(helper.isSignedIn());
		assertEquals("Game services sign-in failed, fatal: false", listener().get(listener().size() - 1));
		helper.beginUserInitiatedSignIn();
		GameLauncher.settle();
		assertTrue(helper.isSignedIn());

		// After an explicit sign-out, restarting the activity does not sign back in.
		helper.signOut();
		m_game.pause().stop().start().resume();
		GameLauncher.settle();
		assertFalse(helper.isSignedIn());
	}

	@Test
	public void achievementsAndLeaderboardsWorkOnlyWhenSignedIn()
	{
		GameLauncher.googleDevice();
		GameServiceHelper helper = start();
		// The achievement and score sent while signed in appear later in the screens' extras: the
		// score 99, and first_win in the unlocked list.
		helper.awardAchievement("first_win");
		helper.uploadToLeaderboard("best", 99);
		helper.showLeaderboard("best");
		ShadowActivity.IntentForResult board = shadowOf(m_game.get()).getNextStartedActivityForResult();
		assertEquals(GameServiceHelper.REQUEST_LEADERBOARD, board.requestCode);
		assertEquals(99L, board.intent.getLongExtra("score", 0));

		// While signed out, awards and uploads are dropped and neither screen opens. After signing
		// in again, only first_win and 99 appear, never while_out or 5.
		helper.signOut();
		helper.awardAchievement("while_out");
		helper.uploadToLeaderboard("best", 5);
		helper.showAchievements();
		helper.showLeaderboard("best");
		assertNull(shadowOf(m_game.get()).getNextStartedActivityForResult());

		helper.beginUserInitiatedSignIn();
		GameLauncher.settle();
		helper.showAchievements();
		ShadowActivity.IntentForResult achievements = shadowOf(m_game.get()).getNextStartedActivityForResult();
		assertEquals(GameServiceHelper.REQUEST_ACHIEVEMENTS, achievements.requestCode);
		assertEquals(Collections.singletonList("first_win"), achievements.intent.getStringArrayListExtra("unlocked"));
		helper.showLeaderboard("best");
		assertEquals(99L, shadowOf(m_game.get()).getNextStartedActivityForResult().intent.getLongExtra("score", 0));
	}

	/** The player invites the friend, then the friend signs in on this device and is shown the invitation. */
	private AlertDialog inviteTheFriend(boolean inviterHasIcon) throws IOException
	{
		GameLauncher.googleDevice();
		GameLauncher.addAccount(FRIEND, "com.google");
		Account player = new Account(PLAYER, "com.google");
		// inviterHasIcon decides whether the inviting player's avatar is a real 4x4 PNG file or is
		// left unset.
		if (inviterHasIcon)
		{
			File icon = File.createTempFile("icon", ".png");
			try (FileOutputStream out = new FileOutputStream(icon))
			{
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			AccountManager.get(RuntimeEnvironment.getApplication()).setUserData(player, "avatar", Uri.fromFile(icon).toString());
		}
		GameServiceHelper helper = start();
		helper.invitePlayers("hello");
		ArrayList<String> picked = new ArrayList<String>(Collections.singletonList(FRIEND));
		// Picking the friend on the player-selection screen, which was opened with request code
		// 9010, sends the invitation with the data hello.
		assertEquals(9010, answer(Activity.RESULT_OK, new Intent().putStringArrayListExtra("players", picked)).requestCode);

		helper.signOut();
		// The player's account is removed so that the next sign-in takes the friend's account,
		// which then receives the invitation.
		AccountManager.get(RuntimeEnvironment.getApplication()).removeAccountExplicitly(player);
		helper.beginUserInitiatedSignIn();
		GameLauncher.settle();
		assertEquals(FRIEND, helper.getPlayerID());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void anAcceptedInvitationHandsTheEngineItsData() throws IOException
	{
		AlertDialog invitation = inviteTheFriend(true);
		// The dialog title is the inviter's display name, and the message is the received-invite
		// text with that name appended.
		assertEquals("player", shadowOf(invitation).getTitle().toString());
		assertEquals("GAME_ONLINE_INVITE-RECEIVED player", shadowOf(invitation).getMessage().toString());
		// Accepting the invitation passes its data, hello, to the engine.
		invitation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameLauncher.settle();

		assertTrue(Logs.engine().contains("nativeSetInvite(hello)"));
	}

	@Test
	public void aDeclinedInvitationIsNotOfferedAgain() throws IOException
	{
		inviteTheFriend(false).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameLauncher.settle();
		// The dialog record is reset so that any dialog shown on restart would be detected.
		ShadowAlertDialog.reset();
		m_game.pause().stop().start().resume();
		GameLauncher.settle();

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(Logs.engine().stream().anyMatch(call -> call.startsWith("nativeSetInvite")));
	}

	@Test
	public void aMatchInTheConnectionBundleIsAccepted()
	{
		GameLauncher.googleDevice();
		Bundle hint = new Bundle();
		// A turn-based match stored under turn_based_match in the connection hint is accepted like
		// an invitation; its data bytes reach the engine as the string bundled.
		hint.putParcelable("turn_based_match", new TurnBasedMatch("match", Collections.singletonList(PLAYER), "bundled".getBytes()));
		start().onConnected(hint);

		assertTrue(Logs.engine().contains("nativeSetInvite(bundled)"));
	}

	@Test
	public void friendsAndPeopleReachThePeopleCallback()
	{
		GameLauncher.googleDevice();
		GameLauncher.addAccount(FRIEND, "com.google");
		GameLauncher.addAccount("other@gmail.example", "com.google");
		GameServiceHelper helper = start();
		helper.loadFriends();
		GameLauncher.settle();
		// Loading friends reports each other account on the device, one message apiece, after the
		// signed-in message.
		assertEquals(List.of("Game services signed in: player", "Person loaded: friend@gmail.example friend",
				"Person loaded: other@gmail.example other"), listener());

		// loadPerson while signed in adds a fourth message, and loadFriends after sign-out adds
		// none, so the count stays at 4.
		helper.loadPerson("other@gmail.example");
		helper.signOut();
		helper.loadFriends();
		GameLauncher.settle();
		assertEquals("Person loaded: other@gmail.example other", listener().get(listener().size() - 1));
		assertEquals(4, listener().size());
	}

	@Test
	public void aSessionsRoomConfigCarriesTheRoomListeners()
	{
		GameLauncher.googleDevice();
		GameServiceHelper helper = start();
		helper.createSession();
		// The built config carries the helper's message listener and status listener instances.
		c config = helper.roomConfigBuilder.a();
		assertTrue(config.messageListener instanceof MyRealTimeMessageReceivedListener);
		assertTrue(config.statusListener instanceof MyRoomStatusUpdateListener);

		// Only status 0 passes the room's ID to the engine. Status 1 passes nothing, and a null
		// room with status 1 must not throw.
		config.roomListener.onRoomCreated(0, new Room("created"));
		config.roomListener.onRoomCreated(1, new Room("failed"));
		config.roomListener.onJoinedRoom(0, new Room("joined"));
		config.roomListener.onJoinedRoom(1, null);
		List<String> engine = Logs.engine();
		assertTrue(engine.contains("assignRoomID(created)"));
		assertFalse(engine.contains("assignRoomID(failed)"));
		assertTrue(engine.contains("getRoomID(joined)"));
	}

	@Test
	public void alertsAndWebPagesAreShown()
	{
		GameLauncher.googleDevice();
		GameServiceHelper helper = start();
		// The one-argument alert sets only the message, while the two-argument form also sets the
		// title.
		helper.showAlert("Saved.");
		assertEquals("Saved.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		helper.showAlert("Title", "Message");
		assertEquals("Title", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// showWebPage starts a VIEW intent whose data is the given URL.
		helper.showWebPage("https://example.com/help");

		Intent page = shadowOf(m_game.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://example.com/help", page.getDataString());
	}
}
