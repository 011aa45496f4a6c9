/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.common.api;

/** Result callback. */
public interface g<R>
{
	void onResult(R result);
}
