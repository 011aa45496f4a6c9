/*
 * Hooks the activity into Amazon Device Messaging: the constructor sets the device type string,
 * onResume logs any message carried by the launching intent and registers a broadcast receiver,
 * and onPause unregisters it. The message and time extra keys, the action and the category all
 * come from string resources. onResume and onPause have to alternate, because each onResume
 * replaces m_msgReceiver and onPause unregisters only the one stored there.
 */
package com.calmeto.Mantis;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.amazon.device.messaging.ADM;
import com.calmeto.smashup.R;

public class AmazonDeviceMessagingService extends DeviceMessagingService
{
	/**
	 * Receiver created afresh on every onResume; it is the one onPause hands to
	 * unregisterReceiver.
	 */
	private BroadcastReceiver m_msgReceiver;
	
	public AmazonDeviceMessagingService(Activity rootActivity)
	{
		super(rootActivity);
		super.s_deviceType = "android-amazon";
	}
	
	private BroadcastReceiver createBroadcastReceiver(final String msgKey, final String timeKey)
	{
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (intent != null)
				{
					String msg = intent.getStringExtra(msgKey);
					String time = intent.getStringExtra(timeKey);
	
					// The message is logged only when both extras are present, but the
					// notification below is cancelled for any non-null intent, even one without
					// them.
					if (msg != null && time != null)
					{
						Log.i("Mantis-DeviceMessagingService", msg);
					}
	
					NotificationManager nm = (NotificationManager)getBaseActivity().getSystemService(Context.NOTIFICATION_SERVICE);
					nm.cancel(27021978);
				}
			}
		};
	}
	
	@Override
	public void onPause()
	{
		getBaseActivity().unregisterReceiver(m_msgReceiver);
	}

	@Override
	public void onResume()
	{
		// Get the message
		final String msgKey = getBaseActivity().getString(R.string.amzn_json_data_msg_key);
		final String timeKey = getBaseActivity().getString(R.string.amzn_json_data_time_key);
		final String messageAction = getBaseActivity().getString(R.string.amzn_intent_msg_action);
		final String messageCategory = getBaseActivity().getString(R.string.amzn_intent_msg_category);
		Intent intent = getBaseActivity().getIntent();
		if (intent != null)
		{
			String msg = intent.getStringExtra(msgKey);
			String time = intent.getStringExtra(timeKey);

			// Unlike the receiver, this launch path cancels the notification only when both extras
			// are present.
			if (msg != null && time != null)
			{
				Log.i("Mantis-DeviceMessagingService", msg);

				NotificationManager nm = (NotificationManager)getBaseActivity().getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(27021978);
			}
		}

		// Register for messages
		m_msgReceiver = createBroadcastReceiver(msgKey, timeKey);
		Log.d("Mantis-DeviceMessagingService","Intent messageIntentFilter 102");

		// The filter accepts the message action, and the category is added so broadcasts that
		// carry it still match.
		IntentFilter messageIntentFilter = new IntentFilter(messageAction);
		messageIntentFilter.addCategory(messageCategory);

		getBaseActivity().registerReceiver(m_msgReceiver, messageIntentFilter);
	}
	
	@Override
	public void register() 
	{
		Log.d("Mantis-DeviceMessagingService","ADM register");

		ADM adm = new ADM(getBaseActivity());
    if(adm == null)
    {
        Log.d("Mantis-DeviceMessagingService", "ADM is null");
    }
		else if (adm.isSupported())
		{
      Log.d("Mantis-DeviceMessagingService", "ADM is supported");

			adm.getRegistrationId();
			Log.d("Mantis-DeviceMessagingService", "ADM startRegister");
			// Registration is started only when isSupported is true; on other devices only a log
			// line is written.
			adm.startRegister();
		} else {

            Log.d("Mantis-DeviceMessagingService", "ADM is not supported");

		}
	}
}
