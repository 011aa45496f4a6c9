/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.plus.a.a;

import com.google.android.gms.games.Player;

/** A person. */
public class a
{
	private final Player m_player;

	public a(Player player)
	{
		m_player = player;
	}

	/** Display name. */
	public String f()
	{
		return m_player.displayName();
	}

	/** Id. */
	public String g()
	{
		return m_player.id();
	}

	/** Image. */
	public Image h()
	{
		return new Image(m_player.g() ? m_player.h().toString() : "");
	}

	public static class Image
	{
		private final String m_url;

		Image(String url)
		{
			m_url = url;
		}

		/** Url. */
		public String f()
		{
			return m_url;
		}
	}
}
