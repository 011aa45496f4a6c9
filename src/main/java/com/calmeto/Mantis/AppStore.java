/*
 * Keeps the shared in-app purchase state for the store classes that extend it. This covers the
 * sku-to-alias map, the set of skus to query, the current user, the pending downloads, and the
 * purchase flags stored in one preferences file. It also passes catalog, purchase and download
 * events to native methods. Store subclasses fill in the platform calls, and the base
 * queryAppStore sets the queried flag that decides whether lost items download at once or wait in
 * the pending set.
 */
package com.calmeto.Mantis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AppStore {
	
    public final static String PREFS_NAME = "MantisPrefsFile";
    
    /**
     * While true, onCreate fills native code with placeholder catalog entries.
     */
    private boolean m_debug = true;
   
    private Activity m_rootActivity;
    private Context m_context;
	private boolean m_storeEnabled = true;
    private String m_currentUser;
    private boolean m_queryActivated = false;
   
	/**
	 * Store IDs of lost items found before the catalog was queried. downloadPendingItems drains
	 * the set.
	 */
	private Set<String> m_pendingDownloads;
	
	// map of store skus to preference aliases
	private Map<String, String> m_productMap;
	
	// skus to query against app stores
	private Set<String> m_productList;
	
    protected final static String TAG = "Mantis-AppStore";
    protected String m_payloadID;    
      
    public static boolean IsInstalled()
    {
    	return false;
    }
    
	/**
	 * Scans the full installed package list and compares exact package names, so the cost grows
	 * with the number of installed apps.
	 */
	protected static boolean isPackageInstalled(Activity rootActivity, String packagename) {
	    PackageManager pm = rootActivity.getApplication().getPackageManager();
	    List<PackageInfo> packs = pm.getInstalledPackages(0);
	    for(PackageInfo pi : packs) {
	      if(pi.packageName.equals(packagename))
	    	  return true;
	    }
	    return false;
	}
	    
	public AppStore(Activity rootActivity)
	{	
		m_rootActivity = rootActivity;
		m_context = m_rootActivity.getApplicationContext();

		m_productMap = new HashMap<String, String>();
		m_productList = new HashSet<String>();
		
		m_pendingDownloads = new HashSet<String>();
	}
	
    public void addPendingDownload(String productID)
    {
    	m_pendingDownloads.add(productID);
    }
    
    public void addToStoreQueryList(String storeID, String productID)
    {
    	// Re-adding a store ID replaces its alias, while the query set keeps a single copy of it.
    	m_productMap.put(storeID, productID);
    	m_productList.add(storeID);
    }
    
    public void buildDebugProductList(Activity rootActivity)
    {
    	for( String s : m_productList ) 
    	{
    		// Every queued sku gets the same placeholder title, description and price.
    		refreshItemFromStore(s, "Title", "Description.", "$1.69"); 
    	}
    }
    
    public void clearPendingDownloads()
    {
    	m_pendingDownloads.clear();
    }
    
    public void downloadPendingItems()
    {
    	for (String storeID : m_pendingDownloads)
    	{
    		initiateDownload(storeID);
    	}
  	
    	// Clearing happens after the loop, so the set is never modified while it is being
    	// iterated.
    	clearPendingDownloads();
    }
    
	public void dumpSharedPreferences()
	{
		Map<String, ?> allPrefs = getSharedPreferencesForCurrentUser().getAll();
		
		Log.v(TAG, "**************SHARED PREFS START********************");
		for (Map.Entry<String, ?> entry: allPrefs.entrySet()) 
		{
			// A stored null value would make toString throw here.
			Log.v(TAG, entry.getKey() + ": " + entry.getValue().toString());
		}
		Log.v(TAG, "**************SHARED PREFS END********************");	
	}
	
	public String getAliasFromSku(String sku)
	{
		return m_productMap.get(sku);
	}
	
    public String getConnectionType()
    {
    	// Ethernet, then mobile, then Wi-Fi are checked in turn, and each later match overwrites
    	// the earlier one. For example, mobile CONNECTED with Wi-Fi CONNECTING gives "WIFI".
    	// CONNECTING counts the same as CONNECTED.
    	final String NO_CONNECTION = "NONE";
    	final String ETHERNET_CONNECTION = "ETHERNET";
    	final String THREEG_CONNECTION = "3G";
    	final String WIFI_CONNECTION = "WIFI";
    	
    	String type = NO_CONNECTION;
    	if (m_context == null)
    	{
    		Log.d(TAG, "getConnectionType: m_context is null, returning no connection");
    	}
    	else
    	{
    		ConnectivityManager connectivityManager = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
    		if (connectivityManager == null)
    		{
    			Log.d(TAG, "getConnectionType: ConnectivityManager is null, returning no connection");
    		}
    		else
    		{
    			NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
    		    if (info != null) 
    		    {
    		        NetworkInfo.State network = info.getState();
    		        if (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING) {
    		        	type = ETHERNET_CONNECTION;
    	    	    }
    		    }
    			
    			info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    		    if (info != null) 
    		    {
    		        NetworkInfo.State network = info.getState();
    		        if (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING) {
    		        	type = THREEG_CONNECTION;
    	    	    }
    		    }
    		    		    
    		    info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    		    if (info != null) 
    		    {
    			    NetworkInfo.State network = info.getState();
    			    if (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING) {
    			    	type = WIFI_CONNECTION;
    			    }
    		    }	    
    		}
	    }
    	
    	return type;
	}
  	
	public Context getContext() { return m_context; }
	
    public String getCurrentUser()
    {
    	return m_currentUser;
    }
    
    /**
     * This method and setHasQueriedItems are synchronized, because the observer's background tasks
     * read the flag while queryAppStore sets it.
     */
    public synchronized boolean getHasQueriedItems()
    {
    	return m_queryActivated;
    }
    
    public Set<String> getPendingDownloads()
    {
    	return m_pendingDownloads;
    }

    public String getPreferencesKey(String storeID)
    {
    	return getAliasFromSku(storeID);
    }
    
    public Set<String> getProductList()
    {
    	return m_productList;
    }
    
    public Activity getRootActivity()
    {
    	return m_rootActivity;
    }
    
    public SharedPreferences.Editor getSharedPreferencesEditor()
    {
    	return getSharedPreferencesForCurrentUser().edit();
    }
    
    public SharedPreferences getSharedPreferencesForCurrentUser()
    {
		// The same file is opened whatever the current user, so all users share one set of
		// purchase flags and one offset.
		return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Implemented in native code. It is called for each lost entitled item, either directly or
     * through downloadPendingItems.
     */
    public native void initiateDownload(String storeID);
    
    public boolean isIAPPurchased(String productID)
    {
    	SharedPreferences prefs = getSharedPreferencesForCurrentUser();
        // The productID is used directly as the key, not passed through getPreferencesKey, so a
        // flag written under an alias is found only when that alias is passed.
        String inappProductKey = productID;
        boolean ret = prefs.getBoolean(inappProductKey, false);
       	Log.d(TAG, ", isIAPPurchased - " + productID + " = " + ret);
       	
        return ret;
    }

	public boolean isStoreEnabled()
	{
		return m_storeEnabled;
	}

    public void markAsPurchased(String productID)
    {
    	SharedPreferences.Editor editor = getSharedPreferencesEditor();
        // Unlike isIAPPurchased, this maps productID through the sku-to-alias map before writing.
        String inappProductKey = getPreferencesKey(productID);
        editor.putBoolean(inappProductKey, true);
        editor.commit();   	
    }
    
    public native void nativeCleanUp();
  
    public native void nativeOnCreate(boolean stripCurrency);
  
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent)
    {
    	Log.d(TAG, "onActivityResult");
    }
    
    public native void onCatalogReceived(int size);
    
    public void onCreate()
    {
    	Log.d(TAG, "onCreate");
                
    	// The subclass choice from getStripCurrencyChar is passed to native code once, at
    	// creation.
    	nativeOnCreate(getStripCurrencyChar());
    	
    	if (m_debug)
    	{
    		buildDebugProductList(getRootActivity());
    	}
	}
    
    public void onDestroy()
    {
    	Log.d(TAG, "onDestroy");
    	nativeCleanUp();
    }
  
    public native void onItemPurchased(String productID);
    
    public void onResume()
    {
    	Log.d(TAG, "onResume");
    }

    public void onStart()
    {
    	Log.d(TAG, "onStart");
    }

    public void onStop()
    {
    	Log.d(TAG, "onStop");
    }

    public void pendingPurchase(String storeID)
	{
		Log.d(TAG, "tentative purchase of Item: " + storeID);
	}
	
	public void queryAppStore()
	{
		// The flag is set before the pending set is drained. After that, the observer downloads
		// lost items directly instead of queueing them.
		setHasQueriedItems(true);
		downloadPendingItems();
	}

	public native void refreshItemFromStore(String storeID, String title, String description, String price);
	
	public void reinitStore()
	{
		Log.v(TAG, "reinitStore");
	}
	
    public void setCurrentUser(String userId) 
    {
    	Log.v(TAG, ": Setting User" + userId);
    	m_currentUser = userId;
    }
    
    public synchronized void setHasQueriedItems(boolean flag)
    {
    	m_queryActivated = flag;
    }
	
    public void setPayload(String payload)
    {
    	m_payloadID = payload;
    }
	
    public void setStoreEnabled(boolean flag)
    {
    	m_storeEnabled  = flag;
    }
    
    public void validateSku(String storeID)
    {
    	SharedPreferences prefs = getSharedPreferencesForCurrentUser();
    	SharedPreferences.Editor e = getSharedPreferencesEditor();
			
        String inappProductKey = getPreferencesKey(storeID);
        // The flag is written only when it is not already true and the alias is non-empty, so
        // commit runs only when something changes.
        boolean purchased = prefs.getBoolean(inappProductKey, false);
			
        if (purchased != true)
        {
        	if ((inappProductKey != null) && (inappProductKey.length() > 0))
        	{
        		e.putBoolean(inappProductKey, true);
        		e.commit();	
        	}
        }
    }
    
    /**
     * Default is false. Subclasses override it to choose what nativeOnCreate receives.
     */
    protected boolean getStripCurrencyChar()
    {
    	return false;
    }
}
