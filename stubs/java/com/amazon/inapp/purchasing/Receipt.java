/* Stand-in for Amazon's in-app purchasing SDK (com.amazon.inapp.purchasing): see PurchasingManager. */
package com.amazon.inapp.purchasing;

public class Receipt
{
	private final String m_sku;
	private final Item.ItemType m_type;

	public Receipt(String sku, Item.ItemType type)
	{
		m_sku = sku;
		m_type = type;
	}

	public String getSku() { return m_sku; }

	public Item.ItemType getItemType() { return m_type; }

	/** Nothing here is sold by subscription, so no receipt has a period. */
	public Object getSubscriptionPeriod() { return null; }
}
