/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.games.multiplayer.realtime;

/** Room config. */
public class c
{
	public final g roomListener;
	public final com.google.android.gms.games.multiplayer.realtime.a messageListener;
	public final h statusListener;

	private c(a builder)
	{
		roomListener = builder.m_roomListener;
		messageListener = builder.m_messageListener;
		statusListener = builder.m_statusListener;
	}

	/** Builder for a room whose updates go to this listener. */
	public static a a(g roomListener)
	{
		return new a(roomListener);
	}

	public static class a
	{
		private final g m_roomListener;
		private com.google.android.gms.games.multiplayer.realtime.a m_messageListener;
		private h m_statusListener;

		private a(g roomListener)
		{
			m_roomListener = roomListener;
		}

		public a a(com.google.android.gms.games.multiplayer.realtime.a messageListener)
		{
			m_messageListener = messageListener;
			return this;
		}

		public a a(h statusListener)
		{
			m_statusListener = statusListener;
			return this;
		}

		/** Builds. */
		public c a()
		{
			return new c(this);
		}
	}
}
