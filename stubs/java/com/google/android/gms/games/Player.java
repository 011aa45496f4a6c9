/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.games;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.api.c;

/** A player: a Google account of this device; its icon is the file uri in the account's "avatar" data. */
public class Player
{
	private final String m_id;
	private final String m_icon;

	public Player(Context context, String accountName)
	{
		m_id = accountName;
		m_icon = AccountManager.get(context).getUserData(new Account(accountName, c.ACCOUNT_TYPE), "avatar");
	}

	public String id()
	{
		return m_id;
	}

	public String displayName()
	{
		return m_id.split("@")[0];
	}

	/** Has an icon. */
	public boolean g()
	{
		return m_icon != null;
	}

	/** Icon uri. */
	public Uri h()
	{
		return m_icon == null ? null : Uri.parse(m_icon);
	}
}
