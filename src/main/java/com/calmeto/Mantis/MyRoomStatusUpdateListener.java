/*
 * Declares a public class that implements h and adds no members of its own.
 */
package com.calmeto.Mantis;

import com.google.android.gms.games.multiplayer.realtime.h;

public class MyRoomStatusUpdateListener implements h {

}
