package com.calmeto.Mantis;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GoogleStore extends AppStore
{
	private static final String TAG = "Mantis" + "-GoogleStore"; 
	
	private IabHelper 						m_IabHelper = null;
	private boolean 						testFakeTransactions = false;
	private static final int 				BILLING_RESPONSE_RESULT_OK = 0;
	private static final int 				PURCHASE_FLOW_REQUEST_CODE = 1001;
	private static final String 			GooglePackageName = "com.android.vending";
	
	// List of skus to query the Google Play Store when querying for all SKUs
	private List<String> 					m_querySkuList;

	private IabHelper.QueryInventoryFinishedListener m_queryCatalogListener = new IabHelper.QueryInventoryFinishedListener() 
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
		{
			Log.d(TAG,"onQueryInventoryFinished");
			if (result.isFailure()) 
			{
				// handle error here
				Log.d(TAG,"Inventory query failed: " + result);
			}
			else 
			{
				String sku;
				int count = 0;
				Set<String> skuList = getProductList();
				
				for(String productSku : skuList)
				{
					// update the UI
					SkuDetails item = inventory.getSkuDetails(productSku);
					if(item != null)
					{
						count++;	
						sku = item.getSku();
						
						Log.v(TAG,String.format("Item: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n", item.getTitle(),
								item.getType(), sku, item.getPrice(), item.getDescription()));
						refreshItemFromStore(item.getSku(), item.getTitle(), item.getDescription(), item.getPrice());
					}
				}
				
				Log.d(TAG,"count "+ count);
				onCatalogReceived(count);
			}
		}
	};
	
	IabHelper.OnIabPurchaseFinishedListener m_purchaseCompleteListener = new IabHelper.OnIabPurchaseFinishedListener() 
	{
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{
			if ((m_IabHelper != null) && (m_IabHelper.mAsyncInProgress) == true) 
			{
				Log.d(TAG,"cleaning up old transaction");
				m_IabHelper.flagEndAsync();
			}
			
			if (result.isFailure()) 
			{
				// Handle error
				Log.d(TAG,"Error purchasing: " + result);
				return;
			}
			else
			{
				Log.d(TAG,"sku : " + purchase.getSku());
				onPurchase(purchase.getSku());
			}
			Log.d(TAG,"Purchase finished: " + result + ", purchase: " + purchase);
		}
	};
	
	public GoogleStore(Activity rootActivity) 
	{
		super(rootActivity);
		Log.d(TAG,": Created");
		m_querySkuList = new ArrayList<String>();
	}
 	
	public static boolean IsInstalled(Activity rootActivity) 
	{
		return isPackageInstalled(rootActivity, GooglePackageName);
	}
	
	private class QueryInventoryAsyncTask extends AsyncTask<Void, Void, Void> {

	    /** The system calls this to perform work in a worker thread and
	      * delivers it the parameters given to AsyncTask.execute() */
	    protected Void doInBackground(Void... param) 
	    {
	    	// Now let's get the latest catalog from the Google Play store
	    	if (m_queryCatalogListener != null) 
	    	{
	    		Log.d(TAG,"Querying Google Play for Inventory");
	    		
	   	        m_querySkuList.clear();
	    		Set<String> skuList = getProductList();
	    		for(String iterator : skuList)
	    			m_querySkuList.add(iterator);	    		
	    		
	    		if (m_IabHelper != null) 
	    		{
	    			m_IabHelper.queryInventoryAsyncX(true,m_querySkuList, m_queryCatalogListener);			
	    		} 
	    		else 
	    		{
	    			Log.d(TAG,"Querying store too early before IabHelper has been setup properly");
	    		}
	    	}
	    	return null;
	    }
	}
	
	/** Verifies the developer payload of a purchase. */
	private boolean verifyDeveloperPayload(Purchase p, String developerPayload)
	{
		//TODO: if we need developer payload, again this needs to be moved native side
		return true;
	}

	
	@Override
	public String getCurrentUser()
	{
		// This really needs to return the email address of the current user
		// logged in. This way we can have users of a family locally sharing
		// their current upgrades / data and the application can change based
		// on this & the device
		//TODO - this function implement
		return "google";
	}
	
	/**
	* Wrapper around the in-app billing startSetup
	*/
	protected void initInAppPurchaseHelper()
	{
		if(m_IabHelper != null)
		{
			m_IabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
			{
				public void onIabSetupFinished(IabResult result) 
				{
					Log.d(TAG,"onIabSetupFinished");
					if (!result.isSuccess()) 
					{
						// Oh noes, there was a problem.
						Log.d(TAG,"Problem setting up In-app Billing: " + result);
						setStoreEnabled(false);
					}
					else
					{
						setStoreEnabled(true);
					}
				}
			});
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d(TAG,"onActivityResult()");
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Pass on the activity result to the helper for handling
		if (m_IabHelper != null)
		{
			m_IabHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}
		
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		if (m_IabHelper == null)
		{
			m_IabHelper = new IabHelper(getRootActivity(),Security.getPublicKey(),this);	
			m_IabHelper.enableDebugLogging(true, TAG);
			Log.d(TAG,"Starting setup.");

			initInAppPurchaseHelper();
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		if (m_IabHelper != null)
		{
			m_IabHelper.dispose();
			m_IabHelper = null;
		}	
	}
	
	protected void onPurchase(String sku)
	{
		Log.d(TAG,"onPurchase()");

		SharedPreferences.Editor editor = getSharedPreferencesForCurrentUser().edit();
		try {
			String prefKey = sku; // use sku, as needs to be same key as in mapping.
			Log.d(TAG,"prefKey : " + prefKey);
			if(prefKey != null && prefKey.length() > 0)
			{
				Log.d(TAG,"added boolean to editor");
				editor.putBoolean(prefKey, true);
				editor.apply();
			}
		} 
		catch (Exception e) 
		{
			Log.e(TAG,e.toString());
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		if(m_IabHelper != null)
		{
			if ((m_IabHelper.mAsyncInProgress) == true) 
			{
				Log.d(TAG,"cleaning up old transaction");
				m_IabHelper.flagEndAsync();
			}
		}
	}
	
	@Override
	public void pendingPurchase(String sku)
	{
		super.pendingPurchase(sku);
		
		if ((m_IabHelper != null) && (m_IabHelper.mAsyncInProgress) == true) 
		{
			Log.e(TAG,"Exiting pending purchase due to another transaction in progress");
			return;
		}
		if(testFakeTransactions)
		{
			Log.d(TAG,"testing fake transactions");
			onPurchase("android.test.purchased");	// to test the in-app billing plumbing
			return;
		}

		m_IabHelper.launchPurchaseFlow(getRootActivity(), sku, PURCHASE_FLOW_REQUEST_CODE, m_purchaseCompleteListener, "");
	}
	
	@Override
	public void queryAppStore()
	{
		if ((m_IabHelper != null) && m_IabHelper.isSetUpComplete())
		{
			super.queryAppStore();

			getRootActivity().runOnUiThread(new Runnable()
			{
				  public void run()
				  {
					// Have to put this on a Runnable to make it non-blocking
					// otherwise it'll block for a second or so before the menu pops up
					new QueryInventoryAsyncTask().execute();    	
				  }
			});
		}
	}
	
	@Override
	public void reinitStore()
	{
		initInAppPurchaseHelper();
	}
	
}
