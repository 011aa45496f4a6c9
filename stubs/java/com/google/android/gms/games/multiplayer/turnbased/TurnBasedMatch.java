/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A match; its participant ids are "p_" and the player's place in it. */
public class TurnBasedMatch implements Parcelable
{
	private final String m_id;
	private final List<String> m_players;
	private byte[] m_data;

	public TurnBasedMatch(String id, List<String> players, byte[] data)
	{
		m_id = id;
		m_players = players;
		m_data = data;
	}

	/** Match id. */
	public String c()
	{
		return m_id;
	}

	/** Data. */
	public byte[] n()
	{
		return m_data;
	}

	/** A player's participant id. */
	public String a(String playerId)
	{
		return "p_" + m_players.indexOf(playerId);
	}

	public String player(String participantId)
	{
		return m_players.get(Integer.parseInt(participantId.substring(2)));
	}

	public void setData(byte[] data)
	{
		m_data = data;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(m_id);
		out.writeStringList(m_players);
		out.writeByteArray(m_data);
	}

	public static final Parcelable.Creator<TurnBasedMatch> CREATOR = new Parcelable.Creator<TurnBasedMatch>()
	{
		@Override
		public TurnBasedMatch createFromParcel(Parcel in)
		{
			String id = in.readString();
			List<String> players = new ArrayList<String>();
			in.readStringList(players);
			return new TurnBasedMatch(id, players, in.createByteArray());
		}

		@Override
		public TurnBasedMatch[] newArray(int size)
		{
			return new TurnBasedMatch[size];
		}
	};
}
