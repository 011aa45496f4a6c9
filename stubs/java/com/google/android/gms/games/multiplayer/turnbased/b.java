/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.games.multiplayer.turnbased;

import java.util.ArrayList;
import java.util.List;

/** Match config. */
public class b
{
	private final List<String> m_players;

	private b(List<String> players)
	{
		m_players = players;
	}

	public List<String> players()
	{
		return m_players;
	}

	/** Builder. */
	public static Builder e()
	{
		return new Builder();
	}

	public static class Builder
	{
		private final List<String> m_players = new ArrayList<String>();

		/** Invites players. */
		public Builder a(ArrayList<String> players)
		{
			m_players.addAll(players);
			return this;
		}

		/** Builds. */
		public b a()
		{
			return new b(m_players);
		}
	}
}
