/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.c;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Games, with its state for the players of this device. */
public final class b_2
{
	public static final Api c = new Api();
	public static final Scope b = new Scope();

	private static final Map<String, Set<String>> s_achievements = new HashMap<String, Set<String>>();
	private static final Map<String, Long> s_scores = new HashMap<String, Long>();
	private static final Map<String, TurnBasedMatch> s_matches = new HashMap<String, TurnBasedMatch>();
	private static final Map<String, List<Invitation>> s_invitations = new HashMap<String, List<Invitation>>();
	private static final Map<String, com.google.android.gms.games.multiplayer.e> s_invitationListeners =
			new HashMap<String, com.google.android.gms.games.multiplayer.e>();

	private static List<Invitation> invitations(String player)
	{
		return s_invitations.computeIfAbsent(player, p -> new ArrayList<Invitation>());
	}

	private static void deliver(String player)
	{
		final com.google.android.gms.games.multiplayer.e listener = s_invitationListeners.get(player);
		if (listener != null)
			for (final Invitation invitation : invitations(player))
				new Handler(Looper.getMainLooper()).post(() -> listener.onInvitationReceived(invitation));
	}

	/** Achievements. */
	public static final class g
	{
		/** The achievements screen, with the player's unlocked achievements. */
		public static Intent a(c client)
		{
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").putStringArrayListExtra("unlocked",
					new ArrayList<String>(s_achievements.getOrDefault(client.player(), new HashSet<String>())));
		}

		/** Unlocks. */
		public static void a(c client, String id)
		{
			s_achievements.computeIfAbsent(client.player(), p -> new HashSet<String>()).add(id);
		}
	}

	/** Leaderboards. */
	public static final class j
	{
		/** The leaderboard screen, with the player's score on it. */
		public static Intent a(c client, String id)
		{
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboard", id)
					.putExtra("score", s_scores.get(client.player() + " " + id));
		}

		/** Submits a score. */
		public static void a(c client, String id, long score)
		{
			s_scores.put(client.player() + " " + id, score);
		}
	}

	/** Turn-based multiplayer. */
	public static final class l
	{
		/** The opponent picker, whose result lists the picked player ids under "players". */
		public static Intent a(c client, int minPlayers, int maxPlayers, boolean allowAutomatch)
		{
			return new Intent("com.google.android.gms.games.SELECT_OPPONENTS").putExtra("min_players", minPlayers)
					.putExtra("max_players", maxPlayers);
		}

		/** Creates a match. */
		public static PendingResult<e.a> a(c client, com.google.android.gms.games.multiplayer.turnbased.b config)
		{
			List<String> players = new ArrayList<String>();
			players.add(client.player());
			players.addAll(config.players());
			TurnBasedMatch match = new TurnBasedMatch(UUID.randomUUID().toString(), players, null);
			s_matches.put(match.c(), match);
			return new PendingResult<e.a>(new e.a(new Status(true, "match created"), match));
		}

		/** Accepts an invitation. */
		public static PendingResult<e.a> a(c client, String invitationId)
		{
			TurnBasedMatch match = s_matches.get(invitationId);
			boolean invited = invitations(client.player()).removeIf(i -> i.e().equals(invitationId));
			return new PendingResult<e.a>(invited ? new e.a(new Status(true, "invitation accepted"), match)
					: new e.a(new Status(false, "no such invitation"), null));
		}

		/** Declines an invitation. */
		public static void b(c client, String invitationId)
		{
			invitations(client.player()).removeIf(i -> i.e().equals(invitationId));
		}

		/** Takes a turn, passing the match to a participant: it becomes that player's invitation. */
		public static void a(c client, String matchId, byte[] data, String participantId)
		{
			a(client, matchId, data);
			TurnBasedMatch match = s_matches.get(matchId);
			String next = match.player(participantId);
			invitations(next).add(new Invitation(matchId, new Player(client.context(), client.player())));
			deliver(next);
		}

		/** Takes a turn with no next participant; a match that this device does not know is left alone. */
		public static void a(c client, String matchId, byte[] data)
		{
			TurnBasedMatch match = s_matches.get(matchId);
			if (match != null)
				match.setData(data);
		}
	}

	/** Game requests: none are ever sent on this device. */
	public static final class r
	{
		/** Registers a request listener. */
		public static void a(c client, com.google.android.gms.games.request.c listener)
		{
		}
	}

	/** Invitations. */
	public static final class k
	{
		/** Registers the player's invitation listener, which then hears of the invitations waiting. */
		public static void a(c client, com.google.android.gms.games.multiplayer.e listener)
		{
			s_invitationListeners.put(client.player(), listener);
			deliver(client.player());
		}
	}
}
