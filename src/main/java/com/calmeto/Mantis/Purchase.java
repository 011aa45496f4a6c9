/*
 * The constructor parses the JSON once and takes only productId from it, as the sku; the raw JSON
 * and the signature are kept unchanged and appear only in toString. Input that is not a JSON
 * object throws JSONException, which handleActivityResult reports as a bad response.
 */
package com.calmeto.Mantis;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the billing service reported it, with its signature. */
public class Purchase
{
	private String m_itemType;
	private String m_sku;
	private String m_originalJson;
	private String m_signature;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException
	{
		m_itemType = itemType;
		m_originalJson = jsonPurchaseInfo;
		// optString yields an empty string when productId is absent.
		m_sku = new JSONObject(jsonPurchaseInfo).optString("productId");
		m_signature = signature;
	}

	public String getSku() { return m_sku; }

	@Override
	public String toString()
	{
		return "PurchaseInfo(type:" + m_itemType + "):" + m_originalJson + " signature:" + m_signature;
	}
}
