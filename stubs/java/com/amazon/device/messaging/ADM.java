/*
 * Stand-in for Amazon Device Messaging (com.amazon.device.messaging.ADM), which no registry
 * serves. Messaging is supported on an Amazon device (the build's manufacturer); startRegister
 * gives the app a new registration id, which it keeps.
 */
package com.amazon.device.messaging;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.UUID;

public class ADM
{
	private static String s_registrationId;

	public ADM(Context context)
	{
	}

	public boolean isSupported()
	{
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public String getRegistrationId()
	{
		return s_registrationId;
	}

	public void startRegister()
	{
		s_registrationId = UUID.randomUUID().toString();
		Log.v("ADM", "registered: " + s_registrationId);
	}
}
