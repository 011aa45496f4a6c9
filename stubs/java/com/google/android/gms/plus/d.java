/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.c;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plus: people are the Google accounts of this device. */
public final class d
{
	public static final Api c = new Api();
	public static final Scope d_3 = new Scope();

	private static Account[] accounts(c client)
	{
		return AccountManager.get(client.context()).getAccountsByType(com.google.android.gms.common.api.c.ACCOUNT_TYPE);
	}

	/** People. */
	public static final class g
	{
		/** The signed-in person, null when not connected. */
		public static com.google.android.gms.plus.a.a.a a(c client)
		{
			return client.f() ? new com.google.android.gms.plus.a.a.a(new Player(client.context(), client.player())) : null;
		}

		/** Loads the people visible to the player: the device's other Google accounts. */
		public static PendingResult<com.google.android.gms.plus.c.a> a(c client, String pageToken)
		{
			List<String> others = new ArrayList<String>();
			for (Account account : accounts(client))
				if (!account.name.equals(client.player()))
					others.add(account.name);
			return a(client, others.toArray(new String[0]));
		}

		/** Loads these people, those of them that have an account on this device. */
		public static PendingResult<com.google.android.gms.plus.c.a> a(c client, String[] ids)
		{
			List<com.google.android.gms.plus.a.a.a> people = new ArrayList<com.google.android.gms.plus.a.a.a>();
			for (Account account : accounts(client))
				if (Arrays.asList(ids).contains(account.name))
					people.add(new com.google.android.gms.plus.a.a.a(new Player(client.context(), account.name)));
			return new PendingResult<com.google.android.gms.plus.c.a>(new com.google.android.gms.plus.c.a(people));
		}
	}
}
