/* Stand-in for Amazon GameCircle (com.amazon.ags.api): see AmazonGamesClient. */
package com.amazon.ags.api;

import android.os.Handler;
import android.os.Looper;

/** A request's answer, handed to the callback on the main looper. */
public class AGResponseHandle<T>
{
	private final T m_result;

	public AGResponseHandle(T result)
	{
		m_result = result;
	}

	public void setCallback(final AGResponseCallback<T> callback)
	{
		new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(m_result));
	}
}
