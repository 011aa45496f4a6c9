/* Stand-in for Amazon GameCircle (com.amazon.ags.api): see AmazonGamesClient. */
package com.amazon.ags.api.leaderboards;

public class SubmitScoreResponse
{
	private final boolean m_error;

	public SubmitScoreResponse(boolean error)
	{
		m_error = error;
	}

	public boolean isError()
	{
		return m_error;
	}
}
