/* Stand-in for Amazon's in-app purchasing SDK (com.amazon.inapp.purchasing): see PurchasingManager. */
package com.amazon.inapp.purchasing;

/** Where purchase updates resume: an opaque position that the app saves and hands back. */
public class Offset
{
	public static final Offset BEGINNING = new Offset("BEGINNING");

	private final String m_position;

	private Offset(String position)
	{
		m_position = position;
	}

	public static Offset fromString(String position)
	{
		return new Offset(position);
	}

	@Override
	public String toString()
	{
		return m_position;
	}
}
