/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Status;

/** Turn-based multiplayer results. */
public final class e
{
	/** Initiate-match result. */
	public static class a
	{
		private final Status m_status;
		private final TurnBasedMatch m_match;

		public a(Status status, TurnBasedMatch match)
		{
			m_status = status;
			m_match = match;
		}

		/** Status. */
		public Status b()
		{
			return m_status;
		}

		/** Match. */
		public TurnBasedMatch c()
		{
			return m_match;
		}
	}
}
