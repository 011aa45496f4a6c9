/*
 * The constructor parses the JSON once into five strings, which the getters return unchanged.
 * Missing keys become empty strings through optString, while input that is not a JSON object
 * throws JSONException, which queryInventoryAsyncX reports as a bad response. Inventory keys these
 * objects by getSku, so a later entry with the same productId replaces an earlier one.
 */
package com.calmeto.Mantis;

import org.json.JSONException;
import org.json.JSONObject;

/** An item's store listing, read from the billing service's JSON. */
public class SkuDetails
{
	private String m_sku;
	private String m_type;
	private String m_price;
	private String m_title;
	private String m_description;

	public SkuDetails(String json) throws JSONException
	{
		JSONObject o = new JSONObject(json);
		m_sku = o.optString("productId");
		m_type = o.optString("type");
		m_price = o.optString("price");
		m_title = o.optString("title");
		m_description = o.optString("description");
	}

	public String getSku() { return m_sku; }
	public String getType() { return m_type; }
	public String getPrice() { return m_price; }
	public String getTitle() { return m_title; }
	public String getDescription() { return m_description; }
}
