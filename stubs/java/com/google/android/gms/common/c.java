/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

/** Play services availability. */
public final class c
{
	public static final String PACKAGE = "com.google.android.gms";

	/** SUCCESS when Play services are installed, else SERVICE_MISSING. */
	public static int a(Context context)
	{
		try
		{
			context.getPackageManager().getPackageInfo(PACKAGE, 0);
			return ConnectionResult.SUCCESS;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	/** Error dialog: this stand-in has none of its own, so the caller shows its fallback. */
	public static Dialog a(int code, Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener)
	{
		return null;
	}
}
