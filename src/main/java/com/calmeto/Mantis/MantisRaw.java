/*
 * Declares the JNI entry points through which the Java side passes lifecycle events, input,
 * surface handles and string lookups to native code. It also has one Java helper that wraps a GL
 * texture as a Surface of a given size.
 */
package com.calmeto.Mantis;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

public class MantisRaw
{
	private static String TAG = "MantisRaw";

	/**
	 * Calling any of these before the native library is loaded throws UnsatisfiedLinkError.
	 */
	public static native	void nativeOnCreate(int selectedTitleId, String externalPath, float editTextScale, float contentScaleFactor, String language, String packageName, String user);
	public static native	void nativeOnStart();
	public static native	void nativeOnResume();
	public static native	void nativeOnPause();
	public static native	void nativeOnStop(boolean powerOn, boolean suspend);
	public static native	void nativeOnKeyboardHide();
	public static native 	void nativeSetInvite(String text);
	public static native	void nativeSetSurface(Surface surface);
	public static native	void nativeOnBack();
	public static native	void updateMotionDeviceYPR(float yaw, float pitch, float roll);
	public static native 	void nativeOnJoystickEvent(int id, float axisX1, float axisY1, float axisX2, float axisY2, float axisXR2, float axisYR2, float buttonsPressed, float hatCount);
	public static native 	boolean nativeOnKeyEvent (int action, int keyCode, boolean longPress);
	public static native	void updateTouchStatus(int action, boolean pressed, float x, float y, float pressure);
	public static native	boolean isDebugBuild();

	public static native	String nativeTranslateStringID(String text);
	public static native 	String nativeTranslateStringID1(String text, String prefix);
	
	/**
	 * Builds a SurfaceTexture on GL texture name id and sizes its default buffer, for example 1280
	 * by 720. It returns a Surface that writes into it, and no frame listener is set.
	 */
	public static Surface createSurfaceTexture(int id, int widthSize, int heightSize)
	{
		Log.v(TAG, "createSurfaceTexture called id = " + id);
		SurfaceTexture surfaceTexture = new SurfaceTexture(id);
		surfaceTexture.setDefaultBufferSize(widthSize, heightSize);
		return new Surface(surfaceTexture);
	}
}
