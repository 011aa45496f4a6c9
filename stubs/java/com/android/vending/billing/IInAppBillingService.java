/*
 * Stand-in for the interface of Google Play's in-app billing service (version 3), which an app
 * compiles from Google's AIDL file: only the calls that IabHelper makes, and the Stub that turns
 * the bound binder into this interface. InAppBillingService is the service itself; it runs in the
 * game's process here, so the Stub needs no proxy for a binder in another process.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface
{
	String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	/** The service's side: a binder that answers for this interface. */
	abstract class Stub extends Binder implements IInAppBillingService
	{
		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		public static IInAppBillingService asInterface(IBinder service)
		{
			return (service == null) ? null : (IInAppBillingService)service.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}
