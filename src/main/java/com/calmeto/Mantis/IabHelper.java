/*
 * Everything depends on startSetup, which binds to the Play Store's billing service, keeps the
 * binder in m_service once the connection arrives, and sets m_setupDone only when
 * isBillingSupported answers 0. After that, queryInventoryAsyncX and launchPurchaseFlow call the
 * service directly; mAsyncInProgress goes true when they start and flagEndAsync clears it on each
 * path that reports back. A started purchase finishes only when the activity hands its
 * onActivityResult arguments to handleActivityResult, which matches the stored request code and
 * listener. dispose unbinds and forgets the connection, the setup flag and any pending listener.
 */
package com.calmeto.Mantis;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * GoogleStore's helper for Google Play in-app billing (version 3): binds to the billing service,
 * queries sku details, runs the purchase flow and checks each purchase's signature.
 */
public class IabHelper
{
	/**
	 * 0 and 3 are response codes from the billing service.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * The negative codes are set by this helper itself, for failures the service does not report:
	 * a remote exception, unparsable JSON, a failed signature check, a buy intent that could not
	 * be sent, and a cancelled flow.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	/**
	 * Passed as the API version on every service call.
	 */
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * Key under which the service's bundles and result intents carry their response code; where it
	 * is missing, the code reads it as OK.
	 */
	private static final String RESPONSE_CODE = "RESPONSE_CODE";

	/**
	 * Called synchronously from startSetup when binding fails, otherwise from onServiceConnected.
	 */
	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	/**
	 * Runs on the UI thread after mAsyncInProgress has been cleared.
	 */
	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	/**
	 * Every failure path passes a null Purchase.
	 */
	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	// True while a query or a purchase flow runs.
	public boolean mAsyncInProgress = false;

	private Activity m_context;
	private String m_signatureBase64;
	private GoogleStore m_store;
	private boolean m_debugLog = false;
	private String m_debugTag = "IabHelper";
	/**
	 * True only after isBillingSupported returned 0; dispose resets it, and launchPurchaseFlow
	 * refuses to start while it is false.
	 */
	private boolean m_setupDone = false;
	/**
	 * Null until onServiceConnected runs, and again after a disconnect or dispose.
	 */
	private IInAppBillingService m_service;
	private ServiceConnection m_serviceConn;
	/**
	 * Stored by launchPurchaseFlow so that handleActivityResult can tell its result apart from
	 * other activity results.
	 */
	private int m_requestCode;
	/**
	 * Non-null only while a purchase flow waits for its result; handleActivityResult clears it so
	 * the listener hears that flow once.
	 */
	private OnIabPurchaseFinishedListener m_purchaseListener;

	public IabHelper(Activity context, String base64PublicKey, GoogleStore store)
	{
		m_context = context;
		m_signatureBase64 = base64PublicKey;
		m_store = store;
	}

	public void enableDebugLogging(boolean enable, String tag)
	{
		m_debugLog = enable;
		m_debugTag = tag;
	}

	/**
	 * Writes only when enableDebugLogging turned logging on, under the tag given there.
	 */
	private void logDebug(String msg)
	{
		if (m_debugLog)
			Log.d(m_debugTag, "In-app billing: " + msg);
	}

	/** Binds to the billing service; the listener hears whether in-app billing is supported. */
	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		// Unbinds any earlier connection first, so a repeated startSetup does not leave the old
		// one bound.
		dispose();
		m_serviceConn = new ServiceConnection()
		{
			public void onServiceDisconnected(ComponentName name)
			{
				m_service = null;
			}

			public void onServiceConnected(ComponentName name, IBinder service)
			{
				// asInterface wraps the raw binder in the AIDL proxy that the other methods call.
				m_service = IInAppBillingService.Stub.asInterface(service);
				// Starts as unavailable, so a null binder is reported as billing unavailable.
				int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try
				{
					if (m_service != null)
						response = m_service.isBillingSupported(API_VERSION, m_context.getPackageName(), ITEM_TYPE_INAPP);
				}
				catch (RemoteException e)
				{
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				// For example, if isBillingSupported returns 3, m_setupDone stays false and the
				// listener gets a result whose message reads "Billing unavailable. (response: 3)".
				m_setupDone = (response == BILLING_RESPONSE_RESULT_OK);
				listener.onIabSetupFinished(new IabResult(response, m_setupDone ? "Setup successful." : "Billing unavailable."));
			}
		};
		// setPackage limits the bind intent to services in the Play Store package.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// When bindService returns false, no connection will arrive, so the failure is reported at
		// once instead.
		if (!m_context.bindService(serviceIntent, m_serviceConn, Context.BIND_AUTO_CREATE))
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
	}

	public boolean isSetUpComplete()
	{
		return m_setupDone;
	}

	public void flagEndAsync()
	{
		logDebug("Ending async operation");
		mAsyncInProgress = false;
	}

	/**
	 * Asks the billing service for the details of these skus; the listener gets the Inventory on
	 * the main thread.
	 */
	public void queryInventoryAsyncX(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener)
	{
		// Set before the remote call and cleared only inside the posted Runnable, so it stays true
		// until the listener is about to run.
		mAsyncInProgress = true;
		final Inventory inventory = new Inventory();
		// The default result: with querySkuDetails false the listener gets an empty Inventory
		// marked as a success.
		IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		try
		{
			if (querySkuDetails)
			{
				Bundle query = new Bundle();
				// The remote call runs on the calling thread; moreSkus must be non-null when
				// querySkuDetails is true, since the ArrayList copy constructor rejects null.
				query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
				Bundle skuDetails = m_service.getSkuDetails(API_VERSION, m_context.getPackageName(), ITEM_TYPE_INAPP, query);
				// A bundle without RESPONSE_CODE counts as OK; any other code leaves the inventory
				// empty.
				int response = skuDetails.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
				if (response != BILLING_RESPONSE_RESULT_OK)
					result = new IabResult(response, "Error querying prices of items.");
				else
					for (String json : skuDetails.getStringArrayList("DETAILS_LIST"))
						inventory.addSkuDetails(new SkuDetails(json));
			}
		}
		catch (RemoteException e)
		{
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		}
		catch (JSONException e)
		{
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
		// result is reassigned above, so the Runnable captures this final copy instead.
		final IabResult queryResult = result;
		// Runs on the UI thread of the store's root activity; flagEndAsync runs before the
		// listener, so a listener that starts another query or purchase sees mAsyncInProgress
		// false.
		m_store.getRootActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				flagEndAsync();
				listener.onQueryInventoryFinished(queryResult, inventory);
			}
		});
	}

	/**
	 * Gets the buy intent for this sku and starts it for a result, which handleActivityResult
	 * turns into a Purchase.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
	{
		// Reports failure without touching mAsyncInProgress.
		if (!m_setupDone)
		{
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up."), null);
			return;
		}
		// After a successful launch this stays true until handleActivityResult runs; each failure
		// below clears it before calling the listener.
		mAsyncInProgress = true;
		logDebug("Constructing buy intent for " + sku);
		try
		{
			Bundle buyIntentBundle = m_service.getBuyIntent(API_VERSION, m_context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			// As in the query, a bundle without a response code counts as OK.
			int response = buyIntentBundle.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
			if (response != BILLING_RESPONSE_RESULT_OK)
			{
				flagEndAsync();
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Remembered just before the buy intent is sent, so that handleActivityResult can
			// match the result's request code and reach this listener.
			m_requestCode = requestCode;
			m_purchaseListener = listener;
			// The three zeros are the flagsMask, flagsValues and extraFlags arguments of
			// startIntentSenderForResult.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		}
		catch (IntentSender.SendIntentException e)
		{
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		}
		catch (RemoteException e)
		{
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow."), null);
		}
	}

	/**
	 * Handles the purchase flow's result: a Purchase only when its signature verifies with the
	 * public key. Returns whether the result belonged to the purchase flow.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns false for other request codes or when no flow is pending, so the activity can
		// pass it every result.
		if (requestCode != m_requestCode || m_purchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = m_purchaseListener;
		// Cleared before reporting, so a second result with the same code returns false.
		m_purchaseListener = null;
		flagEndAsync();

		IabResult result;
		Purchase purchase = null;
		// Null data counts as a bad response; data without a response code counts as OK.
		int response = (data == null) ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		String purchaseData = (data == null) ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = (data == null) ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
		// The checks run in order: cancellation, then the service's code, then the signature, then
		// the JSON. For example, if the user backs out, resultCode is not RESULT_OK and the result
		// is IABHELPER_USER_CANCELLED, whatever code the data carries.
		if (resultCode != Activity.RESULT_OK)
			result = new IabResult(IABHELPER_USER_CANCELLED, "Purchase cancelled.");
		else if (response != BILLING_RESPONSE_RESULT_OK)
			result = new IabResult(response, "Problem purchasing item.");
		else if (!Security.verifyPurchase(m_signatureBase64, purchaseData, dataSignature))
			result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
		else
		{
			try
			{
				// Reached only after the signature has verified; on each path that fails, purchase
				// stays null.
				purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success.");
			}
			catch (JSONException e)
			{
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
			}
		}
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * A second call skips unbindService, since m_serviceConn is already null by then.
	 */
	public void dispose()
	{
		m_setupDone = false;
		if (m_serviceConn != null)
			m_context.unbindService(m_serviceConn);
		m_serviceConn = null;
		m_service = null;
		m_purchaseListener = null;
	}
}
