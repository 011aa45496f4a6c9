/*
 * Checks what launching MantisActivity sets up on an Amazon device, a Google device and a device
 * with neither, and how input reaches the engine. GameLauncher sets the device before start. The
 * tests then read the store, game-services and messaging objects that the activity publishes in
 * static fields. They also check the engine calls logged under MantisEngine, in the order they
 * were made.
 */
package com.calmeto.Mantis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

import standin.GameLauncher;

@RunWith(RobolectricTestRunner.class)
public class MantisActivityTest
{
	@Test
	public void startsTheEngineAndAmazonServicesOnAnAmazonDevice()
	{
		GameLauncher.amazonDevice();
		ActivityController<MantisActivity> game = GameLauncher.start();
		game.pause().stop();

		List<String> engine = Logs.engine();
		// The first engine call carries the create arguments, and every later call through pause
		// and stop must come in exactly this order.
		assertTrue(engine.get(0), engine.get(0).matches("nativeOnCreate\\(0, .*/com.ixneria.smashUp, 1.00, 1.00, en, com.ixneria.smashUp, null\\)"));
		assertEquals(List.of("AppStore.nativeOnCreate(0)", "nativeOnStart()", "nativeOnResume()", "nativeSetSurface(surface)",
				"nativeOnPause()", "nativeOnStop(1, 1)"), engine.subList(1, engine.size()));
		// On the Amazon device the Amazon store, game services and device messaging are set up,
		// and the Google helper stays null.
		assertTrue(MantisActivity.s_appStore instanceof AmazonStore);
		assertEquals("player@amazon.example", MantisActivity.s_appStore.getCurrentUser());
		assertTrue(MantisActivity.s_gameServices.isAvailable());
		assertEquals("android-amazon", DeviceMessagingService.s_deviceType);
		assertTrue(Logs.of("Mantis-DeviceMessagingService").contains("ADM is supported"));
		assertNull(MantisActivity.s_gameServiceHelper);
	}

	@Test
	public void startsTheGoogleStoreAndGameServicesOnAGoogleDevice()
	{
		GameLauncher.googleDevice();
		ActivityController<MantisActivity> game = GameLauncher.start();

		// On a Google device the create call ends with google. The Google store and sign-in helper
		// are used, and Amazon game services and messaging stay null; destroying the activity
		// calls nativeCleanUp.
		assertTrue(Logs.engine().get(0).endsWith(", google)"));
		assertTrue(MantisActivity.s_appStore instanceof GoogleStore);
		assertTrue(MantisActivity.s_appStore.isStoreEnabled());
		assertTrue(MantisActivity.s_gameServiceHelper.isSignedIn());
		assertNull(MantisActivity.s_gameServices);
		assertNull(MantisActivity.s_deviceMessagingService);
		game.destroy();
		assertTrue(Logs.engine().contains("nativeCleanUp()"));
	}

	@Test
	public void aBuyOnAPlainDeviceWithoutAnAmazonAccountFailsQuietly()
	{
		// With no device setup, a purchase neither marks the item as bought nor reports it to the
		// engine.
		GameLauncher.start();
		MantisActivity.s_appStore.addToStoreQueryList("unlock_full_game", "full");
		MantisActivity.s_appStore.pendingPurchase("unlock_full_game");
		GameLauncher.settle();

		assertFalse(MantisActivity.s_appStore.isIAPPurchased("full"));
		assertFalse(Logs.engine().stream().anyMatch(call -> call.startsWith("onItemPurchased")));
	}

	@Test
	public void handsTouchKeysJoystickAndRotationToTheEngine()
	{
		SensorManager sensors = (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The rotation sensor exists before the activity starts, and the last assertion checks
		// that its events reach the engine.
		Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
		shadowOf(sensors).addSensor(rotation);
		GameLauncher.amazonDevice();
		MantisActivity activity = GameLauncher.start().get();

		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 20f, 0));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0.5f, -0.5f, 0);
		stick.setSource(InputDevice.SOURCE_JOYSTICK);
		activity.dispatchGenericMotionEvent(stick);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
				.setValues(new float[] {0f, 0f, 0.70710677f, 0.70710677f}).build());

		List<String> engine = Logs.engine();
		// Down and up each give one touch update carrying the event's coordinates, 10 and 20.
		assertTrue(engine.contains("updateTouchStatus(0, 1, 10.0, 20.0, 1.00)"));
		assertTrue(engine.contains("updateTouchStatus(1, 0, 10.0, 20.0, 1.00)"));
		assertTrue(engine.contains("nativeOnKeyEvent(0, " + KeyEvent.KEYCODE_BUTTON_A + ", 0)"));
		// The back key gives exactly one nativeOnBack call, and its release is not forwarded as a
		// key event.
		assertEquals(1, engine.stream().filter("nativeOnBack()"::equals).count());
		assertFalse(engine.stream().anyMatch(call -> call.startsWith("nativeOnKeyEvent(1, " + KeyEvent.KEYCODE_BACK)));
		// A joystick move of 0.5 and -0.5 arrives as the first two axis values, with the remaining
		// axes at zero.
		assertTrue(engine.contains("nativeOnJoystickEvent(0, 0.50, -0.50, 0.00, 0.00, 0.00, 0.00, 0, 0)"));
		// The rotation vector (0, 0, 0.7071, 0.7071) is a quarter turn about the z axis, which the
		// engine receives as a first angle of -1.57 radians.
		assertTrue(engine.stream().anyMatch(call -> call.startsWith("updateMotionDeviceYPR(-1.57, ")));
	}
}
