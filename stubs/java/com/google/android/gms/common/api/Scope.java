/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.common.api;

/** An access scope that a client asks for. */
public final class Scope
{
}
