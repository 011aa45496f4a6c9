/*
 * Receives the Amazon in-app purchasing SDK's callbacks and hands each response to its own
 * AsyncTask, which updates the shared preferences and reports results to AmazonStore. Once the SDK
 * is available, a user ID request follows. GetUserIdAsyncTask then records that user and starts a
 * purchase-updates request from the saved offset. PurchaseUpdatesAsyncTask applies revocations and
 * receipts, saves the new offset and asks for further pages. Item data requests made by
 * requestItemData end in ItemDataAsyncTask, which refreshes the catalog, and purchase requests end
 * in PurchaseAsyncTask. Entitlements are boolean flags stored under the alias from
 * getPreferencesKey, and the paging offset is a string under "offset".
 */
package com.calmeto.Mantis;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.Map;
import java.util.Set;

// This is the Observer class; it listens for responses from Amazon's servers and notifies the game of events.
public class AmazonIAPObserver extends BasePurchasingObserver {
	private static final String TAG = "AmazonIAP";
	/**
	 * Preference key that holds the purchase-updates paging offset, so that a later updates
	 * request resumes where the last one stopped.
	 */
	private static final String OFFSET = "offset";
	
	/**
	 * Owner of the current user, the sku-to-alias map, the preferences and the native callbacks;
	 * every task reads and writes through it.
	 */
	AmazonStore m_amazonStore;
	Activity m_owningActivity;
	Context m_context;

	public AmazonIAPObserver(Activity owningActivity, AmazonStore amazonStore) {
		super(owningActivity);
		this.m_owningActivity = owningActivity;
		m_amazonStore = amazonStore;
		// The application context outlives the activity that owns this observer.
		m_context = m_owningActivity.getApplicationContext();
	}
	
	/**
	 * Logs the receipt's type, sku and subscription period; it is called after a receipt has been
	 * handled.
	 */
	private void printReceipt(Receipt receipt) {
		Log.v(TAG, String.format("Receipt: ItemType: %s Sku: %s SubscriptionPeriod: %s",
				receipt.getItemType(), receipt.getSku(), receipt.getSubscriptionPeriod()));
	}
	
	// If the SDK is available, get the user ID
	@Override
	public void onSdkAvailable(final boolean isSandboxMode) {
		super.onSdkAvailable(isSandboxMode);
		Log.v(TAG, "onSdkAvailable recieved: Response - " + isSandboxMode);
		
		// The reply arrives in onGetUserIdResponse, which starts the rest of the startup chain.
		PurchasingManager.initiateGetUserIdRequest();
	}

	// This is async
	// If getting the user ID was successful, Change the current user ID and initiate an async call to Purchase Updates Response
	@Override
	public void onGetUserIdResponse(final GetUserIdResponse getUserIdResponse) {
		super.onGetUserIdResponse(getUserIdResponse);
		Log.v(TAG, "onGetUserIdResponse received: Response -" + getUserIdResponse);
		
		Log.v(TAG, "RequestId:" + getUserIdResponse.getRequestId());
		Log.v(TAG, "IdRequestStatus:" + getUserIdResponse.getUserIdRequestStatus());

		// Storing the user happens off the callback thread, and the follow-up updates request is
		// made in onPostExecute.
		final GetUserIdAsyncTask aTask = new GetUserIdAsyncTask();
		aTask.execute(getUserIdResponse);
	}
	
	// Called after requesting an item list. 
	// If it was successful, prep the information for the catalog
	@Override
    public void onItemDataResponse(final ItemDataResponse itemDataResponse) {
		super.onItemDataResponse(itemDataResponse);
		Log.v(TAG, "onItemDataResponse received");
				
		Log.v(TAG, "ItemDataRequestStatus" + itemDataResponse.getItemDataRequestStatus());
		Log.v(TAG, "ItemDataRequestId" + itemDataResponse.getRequestId());
		
		// Catalog entries are pushed to native code from the background thread in
		// ItemDataAsyncTask.
		final ItemDataAsyncTask aTask = new ItemDataAsyncTask();
		aTask.execute(itemDataResponse);
	}

	// Gives the result of a purchase request; it is handled in PurchaseAsyncTask
	@Override
	public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
		super.onPurchaseResponse(purchaseResponse);
		Log.v(TAG, "onPurchaseResponse recieved");
		
		Log.v(TAG, "PurchaseRequestStatus:" + purchaseResponse.getPurchaseRequestStatus());
		
		// The response is handed to PurchaseAsyncTask, which may first switch the current user.
		final PurchaseAsyncTask aTask = new PurchaseAsyncTask();
		aTask.execute(purchaseResponse);
	}

	// Returns all purchases that are available to this user
	@Override
	public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse purchaseUpdatesResponse) {
		super.onPurchaseUpdatesResponse(purchaseUpdatesResponse);
		Log.v(TAG, "onPurchaseUpdatesRecived recieved: Response -" + purchaseUpdatesResponse);
		Log.v(TAG, "PurchaseUpdatesRequestStatus:" + purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus());
		Log.v(TAG, "RequestID:" + purchaseUpdatesResponse.getRequestId());
		
		// Each page of updates gets its own task, and each task may request the next page.
		final PurchaseUpdatesAsyncTask aTask = new PurchaseUpdatesAsyncTask();
		aTask.execute(purchaseUpdatesResponse);
	}
		
	// passes the SKU list to Amazon so it knows what to return
	public void requestItemData(final Set<String> skuList) {
		Log.v(TAG, ": requestStockList");
		// The SDK answers through onItemDataResponse.
		PurchasingManager.initiateItemDataRequest(skuList);
	}
	
	// Async task to store the user ID
	private class GetUserIdAsyncTask extends AsyncTask<GetUserIdResponse, Void, Boolean> {
		
		/**
		 * Returns true only for SUCCESSFUL, and onPostExecute uses that result to decide whether
		 * to request purchase updates.
		 */
		@Override
		protected Boolean doInBackground(GetUserIdResponse... params) {
			Log.v(TAG, "GetUserIdAsyncTask - doInBackground");
			final GetUserIdResponse aUserIdResponse = params[0];
			
			boolean result = false;
			
			final GetUserIdResponse.GetUserIdRequestStatus status = aUserIdResponse.getUserIdRequestStatus();
						
			if (status == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) {
				Log.v(TAG, "onGetUserIdResponse: Success, user id: "
						+ aUserIdResponse.getUserId());
				
				final String userId = aUserIdResponse.getUserId();
				// This must happen before the updates request, because PurchaseUpdatesAsyncTask
				// drops any response whose user differs from this one.
				m_amazonStore.setCurrentUser(userId);
				result = true;
			} else {
				Log.v(TAG, "onGetUserIdResponse: Unable to get user ID.");
			}

			return result;
		}
		
		/**
		 * Runs on the UI thread. When no offset is stored yet, Offset.BEGINNING is used, so the
		 * first run asks for every receipt.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			if (result) {
				Log.v(TAG, "PurchasingManager.initiatePurchaseUpdatesRequest initiated from GetUserIdAsyncTask.onPostExecute");
				PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(
						m_amazonStore.getSharedPreferencesForCurrentUser().getString(OFFSET, Offset.BEGINNING.toString())));
			}
		}

	}

	/**
	 * Copies each returned item's title, description and price into native code, then reports the
	 * catalog count.
	 */
	private class ItemDataAsyncTask extends AsyncTask<ItemDataResponse, Void, Void> {

		// Run this task in the background
		@Override
		protected Void doInBackground(final ItemDataResponse... params) {
			Log.v(TAG, "ItemDataAsyncTask - doInBackground");
			
			final ItemDataResponse itemDataResponse = params[0];

			switch (itemDataResponse.getItemDataRequestStatus()) {
			// This case has no break and falls through into SUCCESSFUL, so the available items are
			// still processed after the unavailable skus are logged.
			case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
				// Skus that can not be purchased will be here.
				for (final String s : itemDataResponse.getUnavailableSkus()) {
					Log.v(TAG, "Unavailable SKU:" + s);
				}
			case SUCCESSFUL:
				final Map<String, Item> items = itemDataResponse.getItemData();
				for (final String key : items.keySet()) {
					final Item item = items.get(key);
					Log.v(TAG, String.format("Item: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n", 
									 item.getTitle(), item.getItemType(), item.getSku(), item.getPrice(), item.getDescription()));
					
					// The sku is passed as the store ID, so native code can match it to the
					// entries queued with addToStoreQueryList.
					m_amazonStore.refreshItemFromStore(item.getSku(), item.getTitle(), item.getDescription(), item.getPrice());
				}
				
				// The count is the number of entries in the returned item map, which are the same
				// entries refreshed above.
				m_amazonStore.onCatalogReceived(items.size());
				break;

			case FAILED:
				Log.v(TAG, "ItemDataAsyncTask - Failed: " + itemDataResponse.getItemDataRequestStatus());
				break;

			default:
				Log.v(TAG, "ItemDataAsyncTask, RequestStatus:" + itemDataResponse.getItemDataRequestStatus());
				break;
			}

			return null;
		}

	}

	/**
	 * Applies revocations and then receipts to the entitlement flags, saves the paging offset, and
	 * chains further requests while more pages remain.
	 */
	private class PurchaseUpdatesAsyncTask extends AsyncTask <PurchaseUpdatesResponse, Void, Boolean> {

		// Run this in the background
		@Override
		protected Boolean doInBackground(PurchaseUpdatesResponse... params) {
			Log.v(TAG, "PurchaseUpdatesAsyncTask:doInBackground");
			
			final PurchaseUpdatesResponse purchaseUpdatesResponse = params[0];
			final SharedPreferences prefs = m_amazonStore.getSharedPreferencesForCurrentUser();
			// The editor writes to the same preferences file that prefs reads from, and each
			// commit makes its writes visible to later reads.
			final SharedPreferences.Editor e = m_amazonStore.getSharedPreferencesEditor();

			Boolean result = false;
			final String userId = m_amazonStore.getCurrentUser();

			// A response for a user other than the current one is ignored, so one user's receipts
			// never set flags while another user is current.
			if (!purchaseUpdatesResponse.getUserId().equals(userId)) {
				return result;
			}

			/*
			 * Revoke purchases sent to you by amazon.
			 */
			for (final String sku : purchaseUpdatesResponse.getRevokedSkus()) {
				// Revocations are applied before the status switch, so they take effect even when
				// the status is not SUCCESSFUL.
				Log.v(TAG, "Revoking Sku:" + sku);
				try {
					// A sku with no alias in the product map gives null and is skipped, while the
					// commit still runs for each revoked sku.
					final String inappProductKey = m_amazonStore.getPreferencesKey(sku);
					if ((inappProductKey != null)
							&& (inappProductKey.length() > 0)) {
						e.putBoolean(inappProductKey, false);
					}

					e.commit();

				} catch (final Exception ex) {
					Log.e(TAG, ex.toString());
				}
			}

			Log.v(TAG, "purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus: " + purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus());
			// Any status other than SUCCESSFUL and FAILED leaves the result false.
			switch (purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus()) {
			case SUCCESSFUL:
				Log.v(TAG, "purchaseUpdatesResponse:Success");
				for (final Receipt r : purchaseUpdatesResponse.getReceipts()) {
					String key = r.getSku();
					Log.v(TAG, "Receipt for sku: " + key);
					
					try {
						String inappProductKey = m_amazonStore.getPreferencesKey(key);
						// The earlier flag is read before it is overwritten, because it is the
						// only way to spot an item that Amazon entitles but this device never
						// recorded.
						boolean purchased = prefs.getBoolean(inappProductKey, false);
						Log.v(TAG, "Value in prefs for sku: " + key + " is " + purchased);
												
						switch (r.getItemType()) {
						case ENTITLED:
							Log.v(TAG, "receipt for ENTITLEMENT:" + r.getSku());
							
							if ((inappProductKey != null) && (inappProductKey.length() > 0))
							{
								Log.e(TAG, "Purchase update task response, entitling IAP: " + key);
								e.putBoolean(inappProductKey, true);
							}
							
							e.commit();
							
							// For example, if a receipt arrives for a sku whose flag was false,
							// the item counts as lost. It is downloaded at once when the catalog
							// has already been queried. Otherwise it is queued, and queryAppStore
							// will drain the queue later.
							if (!purchased)
							{
								if (m_amazonStore.getHasQueriedItems())
								{
									Log.e(TAG, "Initiate download of lost item: " + key);
									m_amazonStore.initiateDownload(key);
								}
								else
								{
									Log.e(TAG, "Add lost item: " + key + " to pending downloads");
									m_amazonStore.addPendingDownload(key);			
								}
							}
							break;
						case SUBSCRIPTION:
							Log.v(TAG, "receipt for SUBSCRIPTION:" + r.getSku());
							break;
						}
						
						// Any other item type does nothing in the switch above, but its receipt is
						// still logged here.
						printReceipt(r);
					} catch (Exception ex) {
						Log.e(TAG, ex.toString());
					}
				}

				// save the offset for the next updates request
				Offset offset = purchaseUpdatesResponse.getOffset();
				// The offset is committed before the next page is requested, so a restart resumes
				// after the receipts already applied.
				e.putString(OFFSET, offset.toString());
				e.commit();
				
				// Check to see if there are more updates
				if (purchaseUpdatesResponse.isMore()) { 
					Log.v(TAG, "Initiating Another Purchase Updates with offset: " + offset.toString());
					// The response runs a new PurchaseUpdatesAsyncTask, which continues from this
					// offset. Chaining stops once isMore is false.
					PurchasingManager.initiatePurchaseUpdatesRequest(offset);
				}
				
				result = true;
				break; // end case Success	
				
			case FAILED:
				result = false;
				break;
			}
			return result;
		} // end doInBackground
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			if (result == true)
			{
			}			
		}
	};
	
	// Handles the result of a purchase request: stores the entitlement and notifies the game
	private class PurchaseAsyncTask extends AsyncTask <PurchaseResponse, Void, Boolean> {

		// Run this task in the background
		@Override
		protected Boolean doInBackground(PurchaseResponse... params) {
			// Only the first parameter is read, so each execute call handles one response.
			final PurchaseResponse purchaseResponse = params[0];
			final String requestUserId = purchaseResponse.getUserId();
			final String currentUserId = m_amazonStore.getCurrentUser();

			// If the current user is not equal to the required user
			// Then we have to reset the user and request updates
			if (!requestUserId.equals(currentUserId)) 
			{
				// When the buyer is not the current user, that buyer becomes current and their
				// purchase updates are requested from the saved offset, before the purchase itself
				// is recorded.
				m_amazonStore.setCurrentUser(requestUserId);
				Log.v(TAG, "PurchasingManager.initiatePurchaseUpdatesRequest initiated from doInBackground");
				PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(
						m_amazonStore.getSharedPreferencesForCurrentUser().getString(OFFSET, Offset.BEGINNING.toString())));
			}
			
			final SharedPreferences prefs = m_amazonStore.getSharedPreferencesForCurrentUser();
			final SharedPreferences.Editor e = m_amazonStore.getSharedPreferencesEditor();
			
			Boolean result = false;
			
			switch (purchaseResponse.getPurchaseRequestStatus()) {
			case SUCCESSFUL:
				
				// Grab the receipt for the item we bought.
				final Receipt receipt = purchaseResponse.getReceipt();

			
				// Only ENTITLED writes a flag. SUBSCRIPTION and CONSUMABLE write none but still
				// reach commit and onItemPurchased below.
				switch( receipt.getItemType() )
				{
				case ENTITLED:
					try
					{						
						String inappProductKey = m_amazonStore.getPreferencesKey(receipt.getSku());
						// An empty or missing alias leaves the preferences unchanged, but the
						// purchase is still reported to native code.
						if ((inappProductKey != null) && (inappProductKey.length() > 0))
						{
							e.putBoolean(inappProductKey, true);
						}
					}
					catch (Exception ex)
					{					
						Log.e(TAG, ex.toString());
					}
					break;
				case SUBSCRIPTION:
				case CONSUMABLE:
						break;
				}
				
				e.commit();
				
				printReceipt(purchaseResponse.getReceipt());				
				
				m_amazonStore.onItemPurchased(receipt.getSku());
				
				result = true;
				break;

			case ALREADY_ENTITLED:
				
				// There is no receipt to read here, so the sku is taken from the request ID map
				// that AmazonStore.pendingPurchase filled. An unknown request ID gives null.
				String requestId = purchaseResponse.getRequestId();
				String productID = m_amazonStore.getProductID(requestId); 
				String inProdKey = m_amazonStore.getPreferencesKey(productID);
				if ((inProdKey != null) && (inProdKey.length() > 0))
				{
					e.putBoolean(inProdKey, true);
				}
				
				e.commit();
				
				m_amazonStore.onItemPurchased(productID);
				
				result = true;
				
				break;
				
			case FAILED:
				// The result stays false, and nothing is written or reported to native code.
				Log.v(TAG, "Failed purchase for request" + m_amazonStore.getProductID(purchaseResponse.getRequestId()));
				break;
				
			case INVALID_SKU:
				Log.v(TAG, "Invalid Sku for request " + m_amazonStore.getProductID(purchaseResponse.getRequestId()));
				break;
			}		
	
			return result;
		}
	}
	


	
}
