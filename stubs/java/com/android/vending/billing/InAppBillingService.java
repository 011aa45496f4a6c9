/*
 * Stand-in for Google Play's in-app billing service: the binder that IabHelper binds to, which
 * the Play Store provides on a device (the host's part registers it). Billing is supported, sku
 * details come from the catalogue in stubs/, and a buy is never paid: it answers USER_CANCELED
 * (ITEM_UNAVAILABLE for a sku that is not in the catalogue) and gives no buy intent.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

import standin.Catalogue;

public class InAppBillingService extends IInAppBillingService.Stub
{
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ITEM_UNAVAILABLE = 4;

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return RESULT_OK;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		Map<String, String[]> catalogue = Catalogue.items();
		ArrayList<String> details = new ArrayList<String>();
		try
		{
			for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
			{
				String[] item = catalogue.get(sku);
				if (item != null)
					details.add(new JSONObject().put("productId", sku).put("type", type).put("title", item[0])
							.put("description", item[1]).put("price", item[2]).toString());
			}
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", RESULT_OK);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", Catalogue.items().containsKey(sku) ? RESULT_USER_CANCELED : RESULT_ITEM_UNAVAILABLE);
		return answer;
	}
}
