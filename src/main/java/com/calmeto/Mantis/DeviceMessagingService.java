/*
 * Base for a push-messaging client: subclasses get the constructor's activity and implement
 * register and the onResume/onPause hooks that MantisActivity forwards.
 */
package com.calmeto.Mantis;

import android.app.Activity;

public abstract class DeviceMessagingService
{
	public static String s_deviceType;

	private Activity m_baseActivity;

	public DeviceMessagingService(Activity baseActivity)
	{
		m_baseActivity = baseActivity;
	}

	public Activity getBaseActivity()
	{
		return m_baseActivity;
	}

	public abstract void register();

	public abstract void onResume();

	public abstract void onPause();
}
