/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** A request's result, handed to its callback on the main looper. */
public class PendingResult<R>
{
	private final R m_result;

	public PendingResult(R result)
	{
		m_result = result;
	}

	/** Sets the callback. */
	public void a(final g<R> callback)
	{
		new Handler(Looper.getMainLooper()).post(() -> callback.onResult(m_result));
	}
}
