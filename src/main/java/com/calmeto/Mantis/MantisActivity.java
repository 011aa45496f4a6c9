/*
 * The onCreate step picks one of two service sets, depending on whether GoogleStore.IsInstalled
 * finds Google Play: GoogleStore with a GameServiceHelper, or AmazonStore with AmazonGameCircle
 * and AmazonDeviceMessagingService. It publishes them in the static fields for the engine. Each
 * lifecycle callback then goes to the native engine through MantisRaw and to whichever services
 * exist, with null checks on those that only one path creates. Surface changes, touches, keys,
 * joystick motion and rotation-sensor readings go straight to MantisRaw. The native library must
 * load before the first MantisRaw call, and the store must exist before nativeOnCreate, because
 * the store's current user is passed in.
 */
package com.calmeto.Mantis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calmeto.Mantis.Google.GameServiceHelper;
import com.google.android.gms.common.api.g;

import java.util.Locale;

/**
 * The game's activity: loads the engine, creates the store, game services and messaging for
 * this device, and hands the engine its surface, input and lifecycle.
 */
public class MantisActivity extends Activity implements SurfaceHolder.Callback, SensorEventListener
{
	private static final String TAG = "Mantis-Activity";

	// Where the engine reaches the services that this device uses; null where it has none.
	public static AppStore s_appStore;
	/**
	 * On a Google Play device, s_gameServiceHelper is the only one of these three that gets set;
	 * elsewhere s_gameServices and s_deviceMessagingService are set and it stays null.
	 */
	public static GameServices s_gameServices;
	public static GameServiceHelper s_gameServiceHelper;
	public static DeviceMessagingService s_deviceMessagingService;

	/**
	 * Obtained in onCreate; onResume registers with it and onPause unregisters.
	 */
	private SensorManager m_sensorManager;

	/**
	 * Only logs the sign-in outcome; nothing here passes it on to the engine.
	 */
	private GameServiceHelper.GameServiceListener m_gameServiceListener = new GameServiceHelper.GameServiceListener()
	{
		public void onSignInFailed(boolean fatalError)
		{
			Log.d(TAG, "Game services sign-in failed, fatal: " + fatalError);
		}

		public void onSignInSucceeded()
		{
			Log.d(TAG, "Game services signed in: " + s_gameServiceHelper.getPlayerDisplayName());
		}
	};

	/**
	 * Handed to s_gameServiceHelper.setup in onCreate together with the sign-in listener; its
	 * onResult only writes log lines.
	 */
	private g<com.google.android.gms.plus.c.a> m_peopleListener = new g<com.google.android.gms.plus.c.a>()
	{
		public void onResult(com.google.android.gms.plus.c.a people)
		{
			for (com.google.android.gms.plus.a.a.a person : people.c())
				Log.d(TAG, "Person loaded: " + person.g() + " " + person.f());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Loaded first, because each MantisRaw call below needs the native library.
		System.loadLibrary("Mantis");

		// Decided once per onCreate; everything else chosen here follows from it.
		boolean googlePlay = GoogleStore.IsInstalled(this);
		s_appStore = googlePlay ? new GoogleStore(this) : new AmazonStore(this);
		// Passes the engine the external files directory, the font scale, the display density, the
		// default locale's language code, the package name and the store's current user.
		MantisRaw.nativeOnCreate(0, getExternalFilesDir(null).getAbsolutePath(), getResources().getConfiguration().fontScale,
				getResources().getDisplayMetrics().density, Locale.getDefault().getLanguage(), getPackageName(), s_appStore.getCurrentUser());
		s_appStore.onCreate();

		// The fields are static and outlive this instance, so they are reset here so that a
		// recreated activity never keeps services from the other path.
		s_gameServices = null;
		s_gameServiceHelper = null;
		s_deviceMessagingService = null;
		if (googlePlay)
		{
			s_gameServiceHelper = new GameServiceHelper(this);
			s_gameServiceHelper.setup(m_gameServiceListener, m_peopleListener);
			s_gameServiceHelper.beginAutoSignIn();
		}
		else
		{
			s_gameServices = new AmazonGameCircle(this, true, true, true);
			s_gameServices.onCreate();
			s_deviceMessagingService = new AmazonDeviceMessagingService(this);
			s_deviceMessagingService.register();
		}

		// The activity receives the surface callbacks for this view and passes its Surface to the
		// engine.
		SurfaceView view = new SurfaceView(this);
		view.getHolder().addCallback(this);
		setContentView(view);
		m_sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		MantisRaw.nativeOnStart();
		s_appStore.onStart();
		// Only the Google Play path creates the helper, so it is null-checked here and in onStop
		// and onActivityResult.
		if (s_gameServiceHelper != null)
			s_gameServiceHelper.onStart(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MantisRaw.nativeOnResume();
		s_appStore.onResume();
		if (s_deviceMessagingService != null)
			s_deviceMessagingService.onResume();
		// Listens only when the device has a rotation-vector sensor; onPause unregisters, so no
		// readings arrive while paused.
		Sensor rotation = m_sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		if (rotation != null)
			m_sensorManager.registerListener(this, rotation, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause()
	{
		m_sensorManager.unregisterListener(this);
		if (s_deviceMessagingService != null)
			s_deviceMessagingService.onPause();
		// The engine pauses before super.onPause and after the sensor and messaging have stopped.
		MantisRaw.nativeOnPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		// The first flag tells the engine whether the screen is interactive; the second is true
		// unless the activity is finishing.
		MantisRaw.nativeOnStop(((PowerManager)getSystemService(Context.POWER_SERVICE)).isInteractive(), !isFinishing());
		s_appStore.onStop();
		if (s_gameServiceHelper != null)
			s_gameServiceHelper.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		s_appStore.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Each result goes to the store and, where present, to the helper, without checking which
		// of them started it.
		s_appStore.onActivityResult(requestCode, resultCode, data);
		if (s_gameServiceHelper != null)
			s_gameServiceHelper.onActivityResult(requestCode, resultCode, data);
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		MantisRaw.nativeSetSurface(holder.getSurface());
	}

	/**
	 * Size and format changes are not passed to the engine.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// A null surface tells the engine that its surface is gone.
		MantisRaw.nativeSetSurface(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		int index = event.getActionIndex();
		// Up, pointer-up and cancel count as released, and everything else as pressed. For
		// example, when a second finger lifts, the action is ACTION_POINTER_UP, pressed is false,
		// and the coordinates come from that finger's index; ACTION_MOVE has index 0, so only the
		// first pointer's position is sent.
		boolean pressed = (action != MotionEvent.ACTION_UP) && (action != MotionEvent.ACTION_POINTER_UP) && (action != MotionEvent.ACTION_CANCEL);
		MantisRaw.updateTouchStatus(action, pressed, event.getX(index), event.getY(index), event.getPressure(index));
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// The back key is consumed on both down and up, but the engine hears it only on up, so
		// once per press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if (event.getAction() == KeyEvent.ACTION_UP)
				MantisRaw.nativeOnBack();
			return true;
		}
		// Other keys go to the engine first, and to default dispatch only when the engine does not
		// handle them.
		return MantisRaw.nativeOnKeyEvent(event.getAction(), event.getKeyCode(), event.isLongPress()) || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		// Events must carry every bit of SOURCE_JOYSTICK; anything else gets default handling.
		if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK)
			return super.onGenericMotionEvent(event);
		MantisRaw.nativeOnJoystickEvent(event.getDeviceId(), event.getAxisValue(MotionEvent.AXIS_X), event.getAxisValue(MotionEvent.AXIS_Y),
				event.getAxisValue(MotionEvent.AXIS_Z), event.getAxisValue(MotionEvent.AXIS_RZ), event.getAxisValue(MotionEvent.AXIS_LTRIGGER),
				event.getAxisValue(MotionEvent.AXIS_RTRIGGER), event.getButtonState(), event.getAxisValue(MotionEvent.AXIS_HAT_X));
		return true;
	}

	public void onSensorChanged(SensorEvent event)
	{
		// The rotation vector becomes a 3x3 matrix of 9 floats, and then azimuth, pitch and roll
		// in radians, which are sent as yaw, pitch and roll.
		float[] rotation = new float[9];
		float[] orientation = new float[3];
		SensorManager.getRotationMatrixFromVector(rotation, event.values);
		SensorManager.getOrientation(rotation, orientation);
		MantisRaw.updateMotionDeviceYPR(orientation[0], orientation[1], orientation[2]);
	}

	/**
	 * Accuracy changes are ignored.
	 */
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
}
