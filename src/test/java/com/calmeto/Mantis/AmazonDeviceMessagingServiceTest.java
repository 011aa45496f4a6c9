/*
 * Before each test, the game is started as an Amazon device and a notification is posted. The
 * tests then read log lines under the Mantis-DeviceMessagingService tag. They check that messaging
 * registers where supported, that the message in the launching intent is handled on resume, that a
 * matching broadcast is handled only while the game is resumed, and that handling a message
 * cancels the notification.
 */
package com.calmeto.Mantis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

import standin.GameLauncher;

@RunWith(RobolectricTestRunner.class)
public class AmazonDeviceMessagingServiceTest
{
	/**
	 * A fixed id, so each test can look up the notification it posted.
	 */
	private static final int NOTIFICATION = 27021978;

	private ActivityController<MantisActivity> m_game;
	private NotificationManager m_notifications;

	@Before
	public void startOnAnAmazonDevice()
	{
		GameLauncher.amazonDevice();
		m_game = GameLauncher.start();
		m_notifications = (NotificationManager)m_game.get().getSystemService(Context.NOTIFICATION_SERVICE);
		// Posted before every test, so that its absence shows that handling a message cancelled
		// it.
		m_notifications.notify(NOTIFICATION, new Notification());
	}

	private static List<String> log()
	{
		return Logs.of("Mantis-DeviceMessagingService");
	}

	private boolean notificationShown()
	{
		return shadowOf(m_notifications).getNotification(NOTIFICATION) != null;
	}

	private void broadcast()
	{
		// Carries an action and a category together with message and timeStamp extras; the message
		// text is what the assertions look for in the log.
		m_game.get().sendBroadcast(new Intent("com.ixneria.smashUp.ON_MESSAGE").addCategory("com.ixneria.smashUp")
				.putExtra("message", "broadcast").putExtra("timeStamp", "2"));
		GameLauncher.settle();
	}

	@Test
	public void registersWhereSupportedAndHandlesTheMessageThatLaunchedTheGame()
	{
		assertTrue(log().containsAll(List.of("ADM is supported", "ADM startRegister")));
		m_game.get().setIntent(new Intent().putExtra("message", "launched").putExtra("timeStamp", "1"));
		// Pausing and then resuming sends onResume through MantisActivity to the messaging service
		// again, which then reads the newly set intent.
		m_game.pause().resume();

		assertTrue(log().contains("launched"));
		assertFalse(notificationShown());
	}

	@Test
	public void aBroadcastWithTheActionAndCategoryIsLoggedAndCancelsTheNotification()
	{
		broadcast();
		assertTrue(log().contains("broadcast"));
		assertFalse(notificationShown());
	}

	@Test
	public void pausedGameHearsNoBroadcast()
	{
		// onPause has already been forwarded to the service, so the broadcast below leaves the
		// notification in place and logs nothing.
		m_game.pause();
		broadcast();
		assertTrue(notificationShown());
		assertFalse(log().contains("broadcast"));
	}

	@Test
	public void saysSoWhereMessagingIsNotSupported()
	{
		// Only the manufacturer changes, and a fresh instance's register must then log that
		// messaging is unsupported as its last line.
		ShadowBuild.setManufacturer("Google");
		new AmazonDeviceMessagingService(m_game.get()).register();
		assertEquals("ADM is not supported", log().get(log().size() - 1));
	}
}
