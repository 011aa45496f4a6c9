/*
 * Tests the AppStore that a launched MantisActivity publishes in s_appStore on an Amazon device.
 * The tests cover four things: purchases kept under the alias given to addToStoreQueryList, queued
 * downloads firing once, the debug catalogue sending placeholder items, and how the connection
 * type is chosen from network state. The setup method registers two SKUs, each with an alias,
 * before every test. Assertions read back the calls logged under MantisEngine and the store's own
 * log lines through Logs.
 */
package com.calmeto.Mantis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import standin.GameLauncher;

@RunWith(RobolectricTestRunner.class)
public class AppStoreTest
{
	private AppStore m_store;

	@Before
	public void startOnAnAmazonDevice()
	{
		// The device setup is called before start, so the activity launches with it already in
		// place.
		GameLauncher.amazonDevice();
		GameLauncher.start();
		m_store = MantisActivity.s_appStore;
		m_store.addToStoreQueryList("unlock_full_game", "full");
		m_store.addToStoreQueryList("expansion_one", "one");
	}

	@Test
	public void entitlementIsKeptUnderTheSkusAlias()
	{
		m_store.markAsPurchased("unlock_full_game");
		m_store.validateSku("expansion_one");
		m_store.validateSku("unmapped_sku");

		assertTrue(m_store.isIAPPurchased("full"));
		assertTrue(m_store.isIAPPurchased("one"));
		assertFalse(m_store.isIAPPurchased("unlock_full_game"));
		// Apart from offset, exactly two keys are stored (full and one), so the SKU with no
		// mapping adds none and no key is stored under the SKU name itself.
		assertEquals(2, m_store.getSharedPreferencesForCurrentUser().getAll().keySet().stream().filter(key -> !key.equals("offset")).count());
		m_store.dumpSharedPreferences();
		assertTrue(Logs.of("Mantis-AppStore").contains("full: true"));
	}

	@Test
	public void pendingDownloadsRunOnceWhenTheStoreIsQueried()
	{
		m_store.addPendingDownload("unlock_full_game");
		m_store.addPendingDownload("expansion_one");
		// Between queryAppStore and downloadPendingItems, each queued SKU is downloaded exactly
		// once, and the queue ends up empty.
		m_store.queryAppStore();
		m_store.downloadPendingItems();

		List<String> engine = Logs.engine();
		assertEquals(1, engine.stream().filter("initiateDownload(unlock_full_game)"::equals).count());
		assertEquals(1, engine.stream().filter("initiateDownload(expansion_one)"::equals).count());
		assertTrue(m_store.getPendingDownloads().isEmpty());
		assertTrue(m_store.getHasQueriedItems());
	}

	@Test
	public void debugProductListSendsPlaceholdersForEveryQueriedSku()
	{
		m_store.buildDebugProductList(MantisActivity.s_appStore.getRootActivity());

		assertTrue(Logs.engine().contains("refreshItemFromStore(unlock_full_game, Title, Description., $1.69)"));
		assertTrue(Logs.engine().contains("refreshItemFromStore(expansion_one, Title, Description., $1.69)"));
	}

	@Test
	public void connectionTypePrefersWifiThenMobileThenEthernet()
	{
		ConnectivityManager connectivity = (ConnectivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		int[] types = {ConnectivityManager.TYPE_ETHERNET, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
		// Setting all three types to null first gives the NONE baseline.
		for (int type : types)
			shadowOf(connectivity).setNetworkInfo(type, null);
		assertEquals("NONE", m_store.getConnectionType());

		String[] expected = {"ETHERNET", "3G", "WIFI"};
		for (int i = 0; i < types.length; i++)
		{
			// Types are connected in the order ethernet, mobile, wifi, and each new one becomes
			// the answer, so wifi outranks mobile and mobile outranks ethernet. Mobile is given
			// the CONNECTING state yet still reports 3G.
			shadowOf(connectivity).setNetworkInfo(types[i], ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					types[i], 0, true, i == 1 ? NetworkInfo.State.CONNECTING : NetworkInfo.State.CONNECTED));
			assertEquals(expected[i], m_store.getConnectionType());
		}
		// Once wifi is disconnected the answer falls back to 3G, not ETHERNET, because mobile is
		// still present.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		assertEquals("3G", m_store.getConnectionType());
	}
}
