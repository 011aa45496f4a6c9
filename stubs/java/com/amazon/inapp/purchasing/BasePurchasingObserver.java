/* Stand-in for Amazon's in-app purchasing SDK (com.amazon.inapp.purchasing): see PurchasingManager. */
package com.amazon.inapp.purchasing;

import android.content.Context;

public class BasePurchasingObserver
{
	final Context m_context;

	public BasePurchasingObserver(Context context)
	{
		m_context = context;
	}

	public void onSdkAvailable(boolean isSandboxMode)
	{
	}

	public void onGetUserIdResponse(GetUserIdResponse response)
	{
	}

	public void onItemDataResponse(ItemDataResponse response)
	{
	}

	public void onPurchaseResponse(PurchaseResponse response)
	{
	}

	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response)
	{
	}
}
