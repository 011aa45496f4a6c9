/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public class Invitation
{
	private final String m_id;
	private final Participant m_inviter;

	public Invitation(String id, Player inviter)
	{
		m_id = id;
		m_inviter = new Participant(inviter);
	}

	/** Invitation id. */
	public String e()
	{
		return m_id;
	}

	/** Inviter. */
	public Participant f()
	{
		return m_inviter;
	}
}
