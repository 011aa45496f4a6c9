/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult
{
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int m_code;
	private final Intent m_resolution;

	public ConnectionResult(int code, Intent resolution)
	{
		m_code = code;
		m_resolution = resolution;
	}

	/** Has a resolution. */
	public boolean a()
	{
		return m_resolution != null;
	}

	/** Starts the resolution for a result. */
	public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException
	{
		activity.startActivityForResult(m_resolution, requestCode);
	}

	/** Error code. */
	public int c()
	{
		return m_code;
	}

	@Override
	public String toString()
	{
		return "ConnectionResult{" + m_code + "}";
	}
}
