/*
 * Drives RateMe's prompt on a started activity. The tests cover the dialog's text and buttons,
 * which store page Rate opens depending on whether Google Play is present, and which choices stop
 * further prompts. prompt() resets the dialog record first, so a null result means promptUser
 * showed nothing.
 */
package com.calmeto.Mantis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.GameLauncher;

@RunWith(RobolectricTestRunner.class)
public class RateMeTest
{
	private MantisActivity m_activity;

	@Before
	public void start()
	{
		GameLauncher.amazonDevice();
		m_activity = GameLauncher.start().get();
	}

	/** Prompts, and gives the dialog's views: the question, then Rate, Later and Never; null when none shows. */
	private LinearLayout prompt(boolean googleInstalled)
	{
		ShadowDialog.reset();
		RateMe.promptUser(m_activity, googleInstalled);
		GameLauncher.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's content root holds one LinearLayout, whose children are the question
		// followed by the three buttons.
		return (dialog == null || !dialog.isShowing()) ? null : (LinearLayout)((android.view.ViewGroup)dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void rateOpensTheGoogleStorePageAndStopsFurtherPrompts()
	{
		LinearLayout views = prompt(true);
		assertEquals("If you enjoy playing, would you take a moment to rate it?", ((TextView)views.getChildAt(0)).getText().toString());
		assertEquals("Rate SmashUp", ((Button)views.getChildAt(1)).getText().toString());
		views.getChildAt(1).performClick();

		Intent store = shadowOf(m_activity).getNextStartedActivity();
		assertEquals("market://details?id=com.ixneria.smashUp", store.getDataString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After Rate has been chosen, a new prompt shows nothing.
		assertNull(prompt(true));
	}

	@Test
	public void laterAsksAgainAndNeverStopsAsking()
	{
		LinearLayout views = prompt(false);
		assertEquals("Later", ((Button)views.getChildAt(2)).getText().toString());
		// Later closes the dialog without opening any page, and the next prompt still shows.
		views.getChildAt(2).performClick();
		assertNull(shadowOf(m_activity).getNextStartedActivity());

		views = prompt(false);
		// Never, the fourth child, stops all further prompts and opens no page.
		views.getChildAt(3).performClick();
		assertNull(prompt(false));
		assertNull(shadowOf(m_activity).getNextStartedActivity());
	}

	@Test
	public void rateOpensTheAmazonStorePageWithoutGooglePlay()
	{
		prompt(false).getChildAt(1).performClick();

		// Without Google Play, Rate opens the web store page and sets dontshowagain in the
		// apprater preferences.
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.ixneria.smashUp", shadowOf(m_activity).getNextStartedActivity().getDataString());
		assertTrue(m_activity.getSharedPreferences("apprater", Context.MODE_PRIVATE).getBoolean("dontshowagain", false));
	}
}
