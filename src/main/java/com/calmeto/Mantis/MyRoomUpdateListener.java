/*
 * Forwards room events to native code. On status 0, a joined room's b() value goes to getRoomID
 * and a created room's goes to assignRoomID. Any nonzero status returns early, and leave and
 * connect events do nothing.
 */
package com.calmeto.Mantis;

import android.util.Log;

import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.g;

public class MyRoomUpdateListener implements g {

	public static final String TAG = "RoomUpdateListener";
	
	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		if(0 != statusCode)
		{
			return;
		}
		getRoomID(room.b());
	}

	@Override
	public void onLeftRoom(int statusCode, String roomId) {
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
		if(0 != statusCode)
		{
			Log.d(TAG,"Error Creating Room.");
			return;
		}
		assignRoomID(room.b());

	}
	
	protected native void getRoomID(String roomId);
	protected native void assignRoomID(String roomId);

}
