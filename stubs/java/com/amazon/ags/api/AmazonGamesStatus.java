/* Stand-in for Amazon GameCircle (com.amazon.ags.api): see AmazonGamesClient. */
package com.amazon.ags.api;

public enum AmazonGamesStatus { SERVICE_CONNECTED, SERVICE_NOT_OPTED_IN, CANNOT_BIND }
