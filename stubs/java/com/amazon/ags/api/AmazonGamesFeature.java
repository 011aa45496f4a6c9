/* Stand-in for Amazon GameCircle (com.amazon.ags.api): see AmazonGamesClient. */
package com.amazon.ags.api;

public enum AmazonGamesFeature { Achievements, Leaderboards, Whispersync }
