/*
 * Before each test, an offset is saved, the game is started as an Amazon device, and two skus are
 * registered with their aliases. The tests drive AmazonStore directly and through
 * AmazonIAPObserver with hand-built responses. Engine calls are read from Logs.engine(), the
 * store's own steps from the AmazonIAP tag, and entitlement through isIAPPurchased with aliases.
 * Covered: catalogue delivery, failed and paid purchases, switching to another user, restoring
 * from saved offsets with revocations, and downloads of items the device lacks.
 */
package com.calmeto.Mantis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import standin.GameLauncher;

@RunWith(RobolectricTestRunner.class)
public class AmazonStoreTest
{
	/**
	 * The user that the started store reports as current.
	 */
	private static final String USER = "player@amazon.example";

	private MantisActivity m_activity;
	private AppStore m_store;

	@Before
	public void startOnAnAmazonDevice()
	{
		// Written before launch, so the restore test can confirm the store reads it back as the
		// current user's offset.
		RuntimeEnvironment.getApplication().getSharedPreferences(AppStore.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("offset", "saved").commit();
		GameLauncher.amazonDevice();
		m_activity = GameLauncher.start().get();
		m_store = MantisActivity.s_appStore;
		// Each sku is paired with an alias: engine calls name the sku ("unlock_full_game"), while
		// isIAPPurchased takes the alias ("full").
		m_store.addToStoreQueryList("unlock_full_game", "full");
		m_store.addToStoreQueryList("expansion_one", "one");
	}

	/**
	 * Feeds a fresh observer a successful updates response whose next offset is "next"; isMore
	 * true means another page is requested.
	 */
	private void updates(String user, Set<Receipt> receipts, Set<String> revoked, boolean isMore)
	{
		new AmazonIAPObserver(m_activity, (AmazonStore)m_store).onPurchaseUpdatesResponse(new PurchaseUpdatesResponse("updates", user,
				PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, receipts, revoked, Offset.fromString("next"), isMore));
		GameLauncher.settle();
	}

	@Test
	public void catalogueReachesTheEngineForTheSkusTheStoreKnows()
	{
		// A third sku, which the catalogue marks unavailable, so the engine still gets only two
		// items.
		m_store.addToStoreQueryList("unknown_sku", "unknown");
		m_store.queryAppStore();
		GameLauncher.settle();

		List<String> engine = Logs.engine();
		assertTrue(engine.contains("refreshItemFromStore(unlock_full_game, Full Game, Unlocks every level., $2.99)"));
		assertTrue(engine.contains("refreshItemFromStore(expansion_one, First Expansion, Adds the first expansion., $0.99)"));
		// onCatalogReceived comes last, counting the two available skus out of the three queried.
		assertEquals("onCatalogReceived(2)", engine.get(engine.size() - 1));
		assertTrue(Logs.of("AmazonIAP").contains("Unavailable SKU:unknown_sku"));
	}

	@Test
	public void anUnpaidPurchaseEntitlesNothing()
	{
		// Without a paid answer, the known sku fails and the unknown one is rejected as invalid;
		// neither entitles anything.
		m_store.pendingPurchase("unlock_full_game");
		m_store.pendingPurchase("unknown_sku");
		GameLauncher.settle();

		assertFalse(m_store.isIAPPurchased("full"));
		assertTrue(Logs.of("AmazonIAP").contains("Failed purchase for requestunlock_full_game"));
		assertTrue(Logs.of("AmazonIAP").contains("Invalid Sku for request unknown_sku"));
		assertFalse(Logs.engine().stream().anyMatch(call -> call.startsWith("onItemPurchased")));
	}

	@Test
	public void paidPurchasesEntitleTheirAliasAndTellTheEngine()
	{
		// Paid answers, which only tests give: the request that the store made comes back entitled.
		PurchasingManager.registerObserver(new AmazonIAPObserver(m_activity, (AmazonStore)m_store)
		{
			@Override
			public void onPurchaseResponse(PurchaseResponse response)
			{
				// Keeps the request id and user but rewrites the status, so the store's own
				// request counts as already entitled.
				super.onPurchaseResponse(new PurchaseResponse(response.getRequestId(), response.getUserId(),
						PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED, null));
			}
		});
		m_store.pendingPurchase("expansion_one");
		// A second, direct SUCCESSFUL response carries a receipt for the other sku; both routes
		// end in onItemPurchased.
		new AmazonIAPObserver(m_activity, (AmazonStore)m_store).onPurchaseResponse(new PurchaseResponse("bought", USER,
				PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, new Receipt("unlock_full_game", Item.ItemType.ENTITLED)));
		GameLauncher.settle();

		assertTrue(m_store.isIAPPurchased("one"));
		assertTrue(m_store.isIAPPurchased("full"));
		assertTrue(Logs.engine().contains("onItemPurchased(expansion_one)"));
		assertTrue(Logs.engine().contains("onItemPurchased(unlock_full_game)"));
	}

	@Test
	public void aPurchaseForAnotherUserSwitchesUserAndAsksForUpdates()
	{
		// Even a FAILED response switches the current user when it names another one, and then
		// starts an updates request.
		new AmazonIAPObserver(m_activity, (AmazonStore)m_store).onPurchaseResponse(new PurchaseResponse("other", "someone.else",
				PurchaseResponse.PurchaseRequestStatus.FAILED, null));

		assertEquals("someone.else", m_store.getCurrentUser());
		assertTrue(Logs.of("AmazonIAP").contains("PurchasingManager.initiatePurchaseUpdatesRequest initiated from doInBackground"));
	}

	@Test
	public void restoreAsksFromTheSavedOffsetEntitlesReceiptsAndClearsRevokedSkus()
	{
		assertEquals(USER, m_store.getCurrentUser());
		assertEquals("saved", m_store.getSharedPreferencesForCurrentUser().getString("offset", null));
		// Marked first, so that its revocation below visibly clears it.
		m_store.markAsPurchased("expansion_one");

		// One entitled receipt, one revoked sku, and isMore true, all in one response.
		updates(USER, Collections.singleton(new Receipt("unlock_full_game", Item.ItemType.ENTITLED)), Collections.singleton("expansion_one"), true);

		assertTrue(m_store.isIAPPurchased("full"));
		assertFalse(m_store.isIAPPurchased("one"));
		// The stored offset becomes the response's "next", and because isMore was true another
		// request goes out with it.
		assertEquals("next", m_store.getSharedPreferencesForCurrentUser().getString("offset", null));
		assertTrue(Logs.of("AmazonIAP").contains("Initiating Another Purchase Updates with offset: next"));
	}

	@Test
	public void aLostItemDownloadsOnceTheStoreIsQueried()
	{
		// Before queryAppStore, a receipt is only queued in getPendingDownloads; the query then
		// starts its download and empties the queue.
		Set<Receipt> lost = Collections.singleton(new Receipt("unlock_full_game", Item.ItemType.ENTITLED));
		updates(USER, lost, Collections.<String>emptySet(), false);
		assertEquals(Collections.singleton("unlock_full_game"), m_store.getPendingDownloads());
		assertFalse(Logs.engine().contains("initiateDownload(unlock_full_game)"));

		m_store.queryAppStore();
		assertTrue(Logs.engine().contains("initiateDownload(unlock_full_game)"));
		assertTrue(m_store.getPendingDownloads().isEmpty());

		// A sku validated as present gets no download from its receipt, while an unvalidated one
		// received after the query downloads at once.
		m_store.validateSku("expansion_one");
		updates(USER, Collections.singleton(new Receipt("expansion_one", Item.ItemType.ENTITLED)), Collections.<String>emptySet(), false);
		assertFalse(Logs.engine().contains("initiateDownload(expansion_one)"));
		updates(USER, Collections.singleton(new Receipt("lost_later", Item.ItemType.ENTITLED)), Collections.<String>emptySet(), false);
		assertTrue(Logs.engine().contains("initiateDownload(lost_later)"));
	}

	@Test
	public void anotherUsersUpdatesChangeNothing()
	{
		// Updates for another user change neither entitlements nor the saved offset.
		updates("someone.else", Collections.singleton(new Receipt("unlock_full_game", Item.ItemType.ENTITLED)), Collections.<String>emptySet(), false);

		assertFalse(m_store.isIAPPurchased("full"));
		assertEquals("saved", m_store.getSharedPreferencesForCurrentUser().getString("offset", null));
	}
}
