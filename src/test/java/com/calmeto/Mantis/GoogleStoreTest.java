/*
 * Exercises the Google store that MantisActivity publishes in s_appStore: its catalogue query, its
 * enabling once billing binds, and the failure paths of its purchase flow. bindPayingBilling
 * installs a billing service whose buy request returns a PendingIntent, so a purchase gets as far
 * as the result step. Tests that skip it see the buy request itself fail. Outcomes are read from
 * the Mantis-GoogleStore log and from the engine calls.
 */
package com.calmeto.Mantis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.GameLauncher;

@RunWith(RobolectricTestRunner.class)
public class GoogleStoreTest
{
	/** A billing service that, in tests alone, hands out a buy intent whose result the test gives. */
	private static void bindPayingBilling()
	{
		// Only getBuyIntent is overridden, and the buy intent it returns has the action "buy "
		// followed by the SKU.
		GameLauncher.bindBilling(new InAppBillingService()
		{
			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			{
				Bundle answer = new Bundle();
				answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
						new Intent("buy " + sku), PendingIntent.FLAG_IMMUTABLE));
				return answer;
			}
		});
	}

	private static List<String> storeLog()
	{
		return Logs.of("Mantis-GoogleStore");
	}

	@Test
	public void setUpStoreSendsTheCatalogueOfTheSkusTheStoreKnows()
	{
		GameLauncher.googleDevice();
		GameLauncher.start();
		AppStore store = MantisActivity.s_appStore;
		assertTrue(store.isStoreEnabled());

		store.addToStoreQueryList("unlock_full_game", "full");
		store.addToStoreQueryList("expansion_two", "two");
		// unknown_sku is queried but the store does not know it, so the catalogue holds only two
		// items, and reporting that count is the last engine call.
		store.addToStoreQueryList("unknown_sku", "unknown");
		store.queryAppStore();
		GameLauncher.settle();

		List<String> engine = Logs.engine();
		assertTrue(engine.contains("refreshItemFromStore(unlock_full_game, Full Game, Unlocks every level., $2.99)"));
		assertTrue(engine.contains("refreshItemFromStore(expansion_two, Second Expansion, Adds the second expansion., $0.99)"));
		assertEquals("onCatalogReceived(2)", engine.get(engine.size() - 1));
	}

	@Test
	public void withoutBillingTheStoreIsDisabledUntilReinitFindsIt()
	{
		GameLauncher.install("com.android.vending");
		GameLauncher.start();
		AppStore store = MantisActivity.s_appStore;
		// With no billing bound the store is disabled, and a query never delivers a catalogue.
		assertFalse(store.isStoreEnabled());
		store.queryAppStore();
		GameLauncher.settle();
		assertFalse(Logs.engine().stream().anyMatch(call -> call.startsWith("onCatalogReceived")));

		GameLauncher.bindBilling(new InAppBillingService());
		// Once a billing service is bound, reinitStore enables the store.
		store.reinitStore();
		GameLauncher.settle();
		assertTrue(store.isStoreEnabled());
	}

	@Test
	public void anUnpaidPurchaseFails()
	{
		GameLauncher.googleDevice();
		GameLauncher.start();
		// Without bindPayingBilling the buy request fails with response 1, and nothing is recorded
		// as purchased.
		MantisActivity.s_appStore.pendingPurchase("unlock_full_game");

		assertTrue(storeLog().contains("Error purchasing: IabResult: Unable to buy item. (response: 1)"));
		assertFalse(MantisActivity.s_appStore.isIAPPurchased("unlock_full_game"));
	}

	@Test
	public void aPurchaseResultIsRefusedUnlessItsSignatureVerifies()
	{
		GameLauncher.googleDevice();
		bindPayingBilling();
		MantisActivity activity = GameLauncher.start().get();
		AppStore store = MantisActivity.s_appStore;

		store.pendingPurchase("unlock_full_game");
		// The first purchase sends a buy intent sender request; a second purchase while that one
		// is open is refused.
		assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
		store.pendingPurchase("expansion_one");
		assertTrue(storeLog().contains("Exiting pending purchase due to another transaction in progress"));

		// A successful response whose signature does not verify is rejected with -1003, and the
		// item stays unpurchased.
		Intent paid = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl")
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"unlock_full_game\",\"purchaseState\":0}");
		// The result is delivered with request code 1001, which is the one these purchase results
		// arrive on.
		activity.onActivityResult(1001, Activity.RESULT_OK, paid);
		assertTrue(storeLog().contains("Error purchasing: IabResult: Signature verification failed. (response: -1003)"));
		assertFalse(store.isIAPPurchased("unlock_full_game"));

		// A new purchase can start once the failed one has ended, and cancelling it reports -1005.
		store.pendingPurchase("unlock_full_game");
		activity.onActivityResult(1001, Activity.RESULT_CANCELED, null);
		assertTrue(storeLog().contains("Error purchasing: IabResult: Purchase cancelled. (response: -1005)"));
	}

	@Test
	public void resumeEndsAStalePurchaseFlowAndDestroyDisposesTheHelper()
	{
		GameLauncher.googleDevice();
		bindPayingBilling();
		ActivityController<MantisActivity> game = GameLauncher.start();
		AppStore store = MantisActivity.s_appStore;
		store.pendingPurchase("unlock_full_game");

		// A pause and resume ends the open purchase, so the next purchase is not refused.
		game.pause().resume();
		assertTrue(storeLog().contains("cleaning up old transaction"));
		store.pendingPurchase("expansion_one");
		assertFalse(storeLog().contains("Exiting pending purchase due to another transaction in progress"));

		// After the activity is destroyed, a query delivers no catalogue.
		game.pause().stop().destroy();
		store.addToStoreQueryList("unlock_full_game", "full");
		store.queryAppStore();
		GameLauncher.settle();
		assertFalse(Logs.engine().stream().anyMatch(call -> call.startsWith("onCatalogReceived")));
	}
}
