/* Stand-in for Amazon's in-app purchasing SDK (com.amazon.inapp.purchasing): see PurchasingManager. */
package com.amazon.inapp.purchasing;

public class Item
{
	public enum ItemType { CONSUMABLE, ENTITLED, SUBSCRIPTION }

	private final String m_sku;
	private final ItemType m_type;
	private final String m_price;
	private final String m_title;
	private final String m_description;

	public Item(String sku, ItemType type, String price, String title, String description)
	{
		m_sku = sku;
		m_type = type;
		m_price = price;
		m_title = title;
		m_description = description;
	}

	public String getSku() { return m_sku; }

	public ItemType getItemType() { return m_type; }

	public String getPrice() { return m_price; }

	public String getTitle() { return m_title; }

	public String getDescription() { return m_description; }
}
