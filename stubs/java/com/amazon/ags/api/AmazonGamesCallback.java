/* Stand-in for Amazon GameCircle (com.amazon.ags.api): see AmazonGamesClient. */
package com.amazon.ags.api;

public interface AmazonGamesCallback
{
	void onServiceNotReady(AmazonGamesStatus status);

	void onServiceReady();
}
