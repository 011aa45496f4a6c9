/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public class Participant
{
	private final Player m_player;

	public Participant(Player player)
	{
		m_player = player;
	}

	/** Display name. */
	public String f()
	{
		return m_player.displayName();
	}

	/** Player. */
	public Player l()
	{
		return m_player;
	}
}
