/*
 * Stand-in for Amazon's in-app purchasing SDK (com.amazon.inapp.purchasing), which no registry
 * serves. It answers from the device: the user is the device's Amazon account (none: the user-id
 * request fails and other responses carry an empty user id), items come from the catalogue in
 * stubs/, a purchase is never paid (FAILED, or INVALID_SKU for a sku that is not in the
 * catalogue), and purchase updates carry no receipts and no revoked skus. Every response reaches
 * the registered observer on the main looper.
 */
package com.amazon.inapp.purchasing;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.Catalogue;

public final class PurchasingManager
{
	public static final String ACCOUNT_TYPE = "com.amazon.account";

	private static BasePurchasingObserver s_observer;

	public static void registerObserver(final BasePurchasingObserver observer)
	{
		s_observer = observer;
		post(() -> observer.onSdkAvailable(true));
	}

	public static String initiateGetUserIdRequest()
	{
		final String requestId = UUID.randomUUID().toString();
		final String user = user();
		post(() -> s_observer.onGetUserIdResponse(new GetUserIdResponse(requestId, user.isEmpty()
				? GetUserIdResponse.GetUserIdRequestStatus.FAILED : GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, user)));
		return requestId;
	}

	public static String initiateItemDataRequest(Set<String> skus)
	{
		final String requestId = UUID.randomUUID().toString();
		Map<String, String[]> catalogue = Catalogue.items();
		final Map<String, Item> items = new HashMap<String, Item>();
		final Set<String> unavailable = new HashSet<String>();
		for (String sku : skus)
		{
			String[] item = catalogue.get(sku);
			if (item == null)
				unavailable.add(sku);
			else
				items.put(sku, new Item(sku, Item.ItemType.ENTITLED, item[2], item[0], item[1]));
		}
		post(() -> s_observer.onItemDataResponse(new ItemDataResponse(requestId, unavailable, unavailable.isEmpty()
				? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL
				: ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS, items)));
		return requestId;
	}

	public static String initiatePurchaseRequest(String sku)
	{
		final String requestId = UUID.randomUUID().toString();
		final PurchaseResponse.PurchaseRequestStatus status = Catalogue.items().containsKey(sku)
				? PurchaseResponse.PurchaseRequestStatus.FAILED : PurchaseResponse.PurchaseRequestStatus.INVALID_SKU;
		final String user = user();
		post(() -> s_observer.onPurchaseResponse(new PurchaseResponse(requestId, user, status, null)));
		return requestId;
	}

	public static String initiatePurchaseUpdatesRequest(final Offset offset)
	{
		final String requestId = UUID.randomUUID().toString();
		final String user = user();
		post(() -> s_observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId, user,
				PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, Collections.<Receipt>emptySet(),
				Collections.<String>emptySet(), offset, false)));
		return requestId;
	}

	private static String user()
	{
		Account[] accounts = AccountManager.get(s_observer.m_context).getAccountsByType(ACCOUNT_TYPE);
		return accounts.length == 0 ? "" : accounts[0].name;
	}

	private static void post(Runnable response)
	{
		new Handler(Looper.getMainLooper()).post(response);
	}
}
