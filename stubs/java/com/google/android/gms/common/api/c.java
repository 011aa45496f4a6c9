/*
 * Stand-in for Google Play services (com.google.android.gms), which no registry serves, under the
 * short names that the code compiles against. This is the API client.
 * It answers from the device: without the com.google.android.gms package the connection fails
 * with SERVICE_MISSING, without a Google account with SIGN_IN_REQUIRED (resolved by choosing an
 * account), else it connects and the player is the first Google account. Games state
 * (achievements, scores, turn-based matches and invitations) is kept in memory for the players
 * of this device; people are the device's other Google accounts. Answers come on the main looper.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class c
{
	public static final String ACCOUNT_TYPE = "com.google";

	/** Connection callbacks. */
	public interface b
	{
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	/** Connection failure listener. */
	public interface c_2
	{
		void onConnectionFailed(ConnectionResult result);
	}

	/** The client's builder; every API and scope is served here, so they need no recording. */
	public static class a
	{
		private final Context m_context;
		private final List<b> m_callbacks = new ArrayList<b>();
		private final List<c_2> m_failureListeners = new ArrayList<c_2>();

		public a(Context context)
		{
			m_context = context;
		}

		public a a(Api api)
		{
			return this;
		}

		public a a(Scope scope)
		{
			return this;
		}

		public a a(b callbacks)
		{
			m_callbacks.add(callbacks);
			return this;
		}

		public a a(c_2 listener)
		{
			m_failureListeners.add(listener);
			return this;
		}

		public c b()
		{
			return new c(this);
		}
	}

	private final a m_builder;
	private String m_player;
	private boolean m_connecting;

	private c(a builder)
	{
		m_builder = builder;
	}

	/** Connects. */
	public void c()
	{
		m_connecting = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			m_connecting = false;
			int available = com.google.android.gms.common.c.a(m_builder.m_context);
			Account[] accounts = AccountManager.get(m_builder.m_context).getAccountsByType(ACCOUNT_TYPE);
			ConnectionResult failure = null;
			if (available != ConnectionResult.SUCCESS)
				failure = new ConnectionResult(available, null);
			else if (accounts.length == 0)
				failure = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, AccountManager.newChooseAccountIntent(
						null, null, new String[] {ACCOUNT_TYPE}, null, null, null, null));
			if (failure != null)
			{
				for (c_2 listener : m_builder.m_failureListeners)
					listener.onConnectionFailed(failure);
				return;
			}
			m_player = accounts[0].name;
			for (b callbacks : m_builder.m_callbacks)
				callbacks.onConnected(null);
		});
	}

	/** Disconnects. */
	public void d()
	{
		m_player = null;
	}

	/** Reconnects. */
	public void e()
	{
		d();
		c();
	}

	/** Is connected. */
	public boolean f()
	{
		return m_player != null;
	}

	/** Is connecting. */
	public boolean g()
	{
		return m_connecting;
	}

	/** The signed-in player's account name, null when not connected. */
	public String player()
	{
		return m_player;
	}

	public Context context()
	{
		return m_builder.m_context;
	}
}
