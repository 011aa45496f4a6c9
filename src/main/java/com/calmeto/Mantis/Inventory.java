package com.calmeto.Mantis;

import java.util.HashMap;
import java.util.Map;

/** The sku details that an inventory query brought back. */
public class Inventory
{
	private Map<String, SkuDetails> m_skuMap = new HashMap<String, SkuDetails>();

	public SkuDetails getSkuDetails(String sku)
	{
		return m_skuMap.get(sku);
	}

	void addSkuDetails(SkuDetails details)
	{
		m_skuMap.put(details.getSku(), details);
	}
}
