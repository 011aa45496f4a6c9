/*
 * verifyPurchase decodes the base64 key as an X.509 RSA public key and checks a SHA1withRSA
 * signature, itself base64, over the signed data. It answers false instead of throwing for missing
 * input or any key, decoding or signature error, so callers such as handleActivityResult only need
 * to branch on the boolean.
 */
package com.calmeto.Mantis;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Checks that Google Play signed a purchase, with the app's public key. */
public class Security
{
	private static final String TAG = "Mantis-Security";

	/** The app's base64 public key from Google Play: this code holds none. */
	public static String getPublicKey()
	{
		return "";
	}

	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature)
	{
		// A null or empty key, data or signature fails before any decoding.
		if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
		{
			Log.e(TAG, "Purchase verification failed: missing key, data or signature.");
			return false;
		}
		try
		{
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch (GeneralSecurityException | IllegalArgumentException e)
		{
			Log.e(TAG, "Signature verification failed: " + e);
			return false;
		}
	}
}
