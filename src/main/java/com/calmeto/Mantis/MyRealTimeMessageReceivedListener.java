/*
 * Receives real-time multiplayer messages; the empty body ignores every one.
 */
package com.calmeto.Mantis;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.a;

public class MyRealTimeMessageReceivedListener implements a {
	
	@Override
	public void onRealTimeMessageReceived(RealTimeMessage message) {
	}

}
