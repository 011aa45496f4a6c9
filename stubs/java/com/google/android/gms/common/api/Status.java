/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.common.api;

public class Status
{
	private final boolean m_success;
	private final String m_text;

	public Status(boolean success, String text)
	{
		m_success = success;
		m_text = text;
	}

	/** Is success. */
	public boolean e()
	{
		return m_success;
	}

	/** Status text. */
	public String f()
	{
		return m_text;
	}
}
