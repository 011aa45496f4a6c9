/*
 * Connects AppStore to the Amazon purchasing SDK. It registers an AmazonIAPObserver to receive
 * callbacks and remembers the sku behind each purchase request ID. Catalog queries and purchases
 * are sent to the SDK, and their outcomes return through the observer's tasks.
 */
package com.calmeto.Mantis;

import android.app.Activity;
import android.util.Log;

import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AmazonStore extends AppStore {
		
	private static final String TAG = "Mantis-AmazonStore";
	
    /**
     * Maps a purchase request ID to its sku. The observer reads it for ALREADY_ENTITLED, FAILED
     * and INVALID_SKU responses, which come without a receipt.
     */
    private Map<String, String> m_requestIds;
	private AmazonIAPObserver m_purchaseObserver;

	public AmazonStore (Activity rootActivity)
	{
		super(rootActivity);
	
		m_purchaseObserver = new AmazonIAPObserver(rootActivity, this);
		
		m_requestIds = new HashMap<String, String>();
        
       	// The observer must exist before registration, because registering routes every SDK
       	// callback to it.
       	PurchasingManager.registerObserver(m_purchaseObserver);
        
        Log.v(TAG, ": Created");
        
        dumpSharedPreferences();

	}

	private void storeRequestId(String requestId, String productKey)
	{
		m_requestIds.put(requestId, productKey);
	}
	
	/**
	 * Returns null for a request ID that pendingPurchase never stored.
	 */
	public String getProductID(String requestId)
	{
		return m_requestIds.get(requestId);
	}
	
	
    @Override
    protected boolean getStripCurrencyChar() {
    	return false;
    }
	
	// Start the purchase with Amazon
	@Override
	public void pendingPurchase(String itemKey)
	{
		super.pendingPurchase(itemKey);		
	
		String requestId = PurchasingManager.initiatePurchaseRequest(itemKey);
		// The ID is stored right after the request, so it is available before the observer looks
		// up the response.
		storeRequestId(requestId, itemKey);	
		
		// Will receive a purchase response in PurchaseAsyncTask
	
	}
	
    @Override
    public void queryAppStore()
    {
    	// The base call marks the store as queried and downloads any pending items before the item
    	// data request is sent.
    	super.queryAppStore();
    	
    	if (m_purchaseObserver != null)
    	{    	
        Set<String> skuList = getProductList();
        
		m_purchaseObserver.requestItemData(skuList);
		
		// Will receive an item data response in ItemDataAsyncTask
    	}
    }
	
}
