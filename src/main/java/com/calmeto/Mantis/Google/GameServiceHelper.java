/*
 * Wraps a game-services client for one Activity: setup builds the client and registers this object
 * for connection events, and beginAutoSignIn, beginUserInitiatedSignIn or a later onStart start
 * the connection. Connection outcomes come back through onConnected, onConnectionFailed and
 * onConnectionSuspended. These update shared flags (mSignedIn, mAutoSignIn, mSignInError,
 * mExpectingActivityResult, mConnectionResult) and notify the GameServiceListener. A failed
 * user-initiated sign-in launches a resolution activity, and the host must pass its result to
 * onActivityResult, which reconnects or gives up. While signed in, the helper forwards achievement
 * and leaderboard calls and runs turn-based invitations, handing accepted invite data to
 * MantisRaw.
 */
package com.calmeto.Mantis.Google;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.calmeto.Mantis.MantisRaw;
import com.calmeto.Mantis.MyRealTimeMessageReceivedListener;
import com.calmeto.Mantis.MyRoomStatusUpdateListener;
import com.calmeto.Mantis.MyRoomUpdateListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.c;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.b_2;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.e;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.plus.a.a.a;
import com.google.android.gms.plus.d;

import java.util.ArrayList;

/**
 * Both interfaces are implemented here so that the client built in setup reports every connection
 * event to this same instance; onStart may replace mActivity, so later dialogs and activity
 * launches use the most recent Activity passed in.
 */
public class GameServiceHelper implements c.b, c.c_2 {
    /**
     * Request codes for startActivityForResult. RC_SIGN_IN goes with the resolution flow,
     * RC_UNUSED with the error dialog and RC_SELECT_PLAYERS with the player picker; the host
     * Activity must forward results carrying them to onActivityResult.
     */
    final static int RC_SIGN_IN = 9001;
    final static int RC_UNUSED = 9002;
    final static int RC_SELECT_PLAYERS = 9010;

    /**
     * Codes used when launching the leaderboard and achievements screens; onActivityResult reacts
     * only to REQUEST_ACHIEVEMENTS, by reconnecting.
     */
    public static final int REQUEST_LEADERBOARD = 1978;
    public static final int REQUEST_ACHIEVEMENTS = 2702;


    public interface GameServiceListener {
        public abstract void onSignInFailed(boolean fatalError);
        public abstract void onSignInSucceeded();
    }
    private static final String TAG = "Game Service Helper";

    Activity mActivity = null;

    c mGamesClientAPI = null;

    ProgressDialog mProgressDialog = null;

    /**
     * Cleared by signOut, giveUp and onConnectionSuspended, and set again by succeedSignIn and
     * beginUserInitiatedSignIn; onStart reconnects only while it is true.
     */
    boolean mAutoSignIn = true;

    /**
     * Once true, onConnectionFailed tries to resolve a failure instead of just reporting it to the
     * listener.
     */
    boolean mUserInitiatedSignIn = false;

    /**
     * Last failure passed to onConnectionFailed; resolveConnectionResult and giveUp read it, and
     * success, sign-out and suspension clear it to null.
     */
    ConnectionResult mConnectionResult = null;

    boolean mSignInError = false;

    /**
     * Set just before a resolution activity is launched and cleared when its RC_SIGN_IN result
     * arrives, so an onStart in between does not start a second connection.
     */
    boolean mExpectingActivityResult = false;

    boolean mSignedIn = false;

    boolean mDebugLog = true;
    String mDebugTag = "GameServiceHelper";
    String mSigningInMessage = "";
    String mSigningOutMessage = "";
    String mUnknownErrorMessage = "Unknown error";

    GameServiceListener mListener = null;
    String m_inviteID = "";
    String mInvitationId;

    g<com.google.android.gms.plus.c.a> mPeopleListener = null;

    boolean m_servicesEnabled = false;
    String m_playerDisplayName = "";
    String m_playerID = "";
    String m_playerAvatarURL = "";

    /**
     * Set only by onStop, so the first onStart after construction never connects; the first
     * connection must come from beginAutoSignIn or beginUserInitiatedSignIn.
     */
    boolean m_wasStopped = false;

    /**
     * Filled in by createSession; the built config is kept in roomConfig.
     */
    com.google.android.gms.games.multiplayer.realtime.c.a roomConfigBuilder;
    private com.google.android.gms.games.multiplayer.realtime.c roomConfig;

    public GameServiceHelper(Activity mainactivity) {
        mActivity = mainactivity;
    }

    void debugLog(String message) {
        if (mDebugLog) {
            Log.d(mDebugTag, message);
        }
    }

    public void enableDebugLog(boolean enabled, String tag) {
        mDebugLog = enabled;
        mDebugTag = tag;
    }

    public void setServicesEnabled(boolean servicesEnabled)
    {
        m_servicesEnabled = servicesEnabled;
    }

    public boolean getServicesEnabled()
    {
        return m_servicesEnabled;
    }

    public String getPlayerDisplayName()
    {
        return m_playerDisplayName;
    }

    public String getPlayerID()
    {
        return m_playerID;
    }

    public String getAvatarURL()
    {
        return m_playerAvatarURL;
    }

    public String getInvitationId()
    {
        return mInvitationId;
    }

    public void setSigningInMessage(String message) {
        mSigningInMessage = message;
    }

    public void setSigningOutMessage(String message) {
        mSigningOutMessage = message;
    }

    public void setUnknownErrorMessage(String message) {
        mUnknownErrorMessage= message;
    }

    /**
     * Must run before any call that needs the client, since getGamesClient throws and the guarded
     * methods do nothing while mGamesClientAPI is null. Four entries are added with .a(...), this
     * object is registered once under each of the two implemented interfaces, and the built result
     * is kept. peopleListener later receives the results of loadFriends and loadPerson.
     */
    public void setup(GameServiceListener listener, g<com.google.android.gms.plus.c.a>  peopleListener) {
        mListener = listener;
        mPeopleListener = peopleListener;

        debugLog("onCreate: creating GamesClient");
        c.a builder = new c.a(getContext())
                .a(d.c)
                .a(b_2.c)
                .a(b_2.b)
                .a(d.d_3).a((c.b)this)
                .a((c.c_2)this);

        mGamesClientAPI = builder.b();

    }

    /**
     * The checks run in order: a pending resolution result blocks connecting first, then an
     * explicit sign-out, and only after an earlier onStop does it reconnect.
     */
    public void onStart(Activity act) {
        mActivity = act;

        debugLog("onStart.");

        if (mExpectingActivityResult) {
            debugLog("onStart: won't connect because we're expecting activity result.");
        }
        else if (!mAutoSignIn) {
            debugLog("onStart: not signing in because user specifically signed out.");
        }
        else if (m_wasStopped) {
            startConnections();
        }
    }

    /**
     * When the availability check fails, it simply does nothing and no listener is called, unlike
     * beginUserInitiatedSignIn, which reports a fatal failure.
     */
    public void beginAutoSignIn() {
        // start connecting clients
        debugLog("onStart: connecting clients.");
        if(isGooglePlayAvailable()) {
            startConnections();
        }
    }

    /**
     * Sign-in flags are reset and the dialog reference is dropped without dismissing it.
     * mAutoSignIn and mConnectionResult are kept, so the next onStart can reconnect and a later
     * user sign-in can resume a pending resolution.
     */
    public void onStop() {
        debugLog("onStop: disconnecting clients.");
        killConnections();

        m_wasStopped = true;
        mSignedIn = false;
        mSignInError = false;
        mProgressDialog = null;
    }

    /**
     * The null check turns calls made before setup into no-ops.
     */
    void connectClient()
    {
        Log.e("GameServiceHelper", "connectClient");
        if ( mGamesClientAPI != null)
        {
            mGamesClientAPI.c();
        }
    }

    void startConnections()
    {
        Log.e("GameServiceHelper", "startConnections");
        // getInvitationId returns null once a new connection attempt has begun.
        mInvitationId = null;
        connectClient();
    }

    void killConnections()
    {
        // d() is called only when the client exists and its f() check returns true.
        if (mGamesClientAPI != null && mGamesClientAPI.f()) {
            mGamesClientAPI.d();
            Log.e("GameServiceHelper", "disconnected game client");
        }

    }

    /**
     * Calls e() under the same guard as killConnections; the int argument is not read.
     */
    public void reconnectClients(int i)
    {
        if (mGamesClientAPI != null && mGamesClientAPI.f()) {
            mGamesClientAPI.e();
        }
    }

    Context getContext() {
        return mActivity;
    }

    /**
     * Asks the library for a dialog matching the error code. When it returns null, a plain alert
     * with mUnknownErrorMessage is built instead, and its OK button only closes it.
     */
    Dialog getErrorDialog(int code) {
        debugLog("Making error dialog for error: " + code);

        Dialog errorDialog = com.google.android.gms.common.c.a(code, mActivity, RC_UNUSED, null);
        if (errorDialog == null) {
            // get fallback dialog
            errorDialog = (new AlertDialog.Builder(getContext())).setMessage(mUnknownErrorMessage)
                    .setNeutralButton(android.R.string.ok, null ).create();
        }

        return errorDialog;
    }

    /**
     * Does nothing while already signed in. If the availability status is anything but SUCCESS,
     * the listener gets onSignInFailed(true). Otherwise the attempt is marked user-initiated and a
     * stored failure is resumed instead of reconnecting. Example: an automatic connect fails, so
     * onConnectionFailed stores the result and reports onSignInFailed(false); the user then taps
     * sign-in and resolveConnectionResult launches the resolution at once.
     */
    public void beginUserInitiatedSignIn() {
        if(!mSignedIn)
        {
            mAutoSignIn = true;

            int result = com.google.android.gms.common.c.a(getContext());
            debugLog("isGooglePlayServicesAvailable returned " + result);
            if (result != ConnectionResult.SUCCESS) {
                // Google Play services not available.
                debugLog("Google Play services not available. Show error dialog.");

                if (mListener != null) {
                    mListener.onSignInFailed(true);
                }

            } else {
                mUserInitiatedSignIn = true;
                if (mConnectionResult != null) {
                    // We have a pending connection result from a previous failure, so
                    // start with that.
                    debugLog("beginUserInitiatedSignIn: continuing pending sign-in flow.");
                    resolveConnectionResult();
                } else {
                    // We don't have a pending connection result, so start anew.
                    debugLog("beginUserInitiatedSignIn: starting new sign-in flow.");
                    startConnections();
                }
            }
        }
    }
    /**
     * Clearing mAutoSignIn keeps onStart from reconnecting after an explicit sign-out until
     * beginUserInitiatedSignIn or a successful sign-in sets it again.
     */
    public void signOut() {
        debugLog("GameServiceSignOut : function has been called");
        mConnectionResult = null;
        mAutoSignIn = false;
        mSignedIn = false;
        mSignInError = false;
        if ( mGamesClientAPI != null && mGamesClientAPI.f())
        {
            mGamesClientAPI.d();
        }
        killConnections();
    }

    /**
     * Precondition: mConnectionResult is non-null. beginUserInitiatedSignIn checks for this, and
     * onConnectionFailed assigns it just before calling here.
     */
    void resolveConnectionResult() {
        // Try to resolve the problem.
        debugLog("resolveConnectionResult: trying to resolve result: " + mConnectionResult);
        if (mConnectionResult.a()) {
            // problem can be fixed.
            debugLog("result has resolution. Starting it.");
            // mExpectingActivityResult is raised before launching, so an onStart during the
            // resolution screen does not connect; the outcome arrives in onActivityResult as
            // RC_SIGN_IN. If sending the intent fails, a fresh connect runs, which can fail again
            // and come back here through onConnectionFailed.
            try {
                // launch appropriate UI flow (which might, for example, be the
                // sign-in flow)
                mExpectingActivityResult = true;
                debugLog("startResolutionForResult PRE.");
                mConnectionResult.a(mActivity, RC_SIGN_IN);
                debugLog("startResolutionForResult POST.");
            }
            catch (IntentSender.SendIntentException e) {
                // Problem with pending intent. Try again from scratch.
                debugLog("SendIntentException.");
                Log.e("GameServiceHelper", "connectCurrentClient resolveConnectionResult");
                connectClient();
            }
        }
        else {
            // problem can't be fixed: give up.
            debugLog("resolveConnectionResult: result has no resolution. Giving up.");
            giveUp();
        }
    }

    /**
     * Raising mSignInError makes getSignInError expose the stored failure, and clearing
     * mAutoSignIn stops onStart from retrying. The listener hears a fatal failure only when a
     * failure result is held; without one, only an error is logged.
     */
    void giveUp() {
        mSignInError = true;
        mAutoSignIn = false;
        debugLog("giveUp: giving up on connection. ");
        if (mConnectionResult != null) {
            if (mListener != null) {
                debugLog("giveUp: call onSignInFailed.");
                mListener.onSignInFailed(true);
            }
        } else {
            // no connection result available, so we won't be able to resolve it!
            Log.e("GameServiceHelper", "giveUp() called with no mConnectionResult");
        }
    }

    /**
     * Reached only from onConnected when the player lookup is non-null. It resets the error state
     * and re-enables auto sign-in before telling the listener.
     */
    void succeedSignIn() {
        debugLog("Clients connected. Sign-in succeeded!");
        mSignedIn = true;
        mSignInError = false;
        mConnectionResult = null;
        mAutoSignIn = true;
        if (mListener!= null) {
            mListener.onSignInSucceeded();
        }
    }

    public boolean isSignedIn() {
        return mSignedIn;
    }

    public boolean hasSignInError() {
        return mSignInError;
    }

    /**
     * Returns null unless giveUp flagged the error, even when onConnectionFailed has stored a
     * failure from an automatic attempt.
     */
    public ConnectionResult getSignInError() {
        return mSignInError ? mConnectionResult : null;
    }

    /**
     * Returns true only when the status code equals ConnectionResult.SUCCESS; any other code gives
     * false and only a debug log.
     */
    public boolean isGooglePlayAvailable()
    {
        int result = com.google.android.gms.common.c.a(getContext());
        debugLog("isGooglePlayServicesAvailable returned " + result);
        if (result != ConnectionResult.SUCCESS) {
            // Google Play services not available.
            debugLog("Google Play services not available. Show error dialog.");

            return false;
        }else
        {
            return true;
        }
    }

    /**
     * The first scope gets the "oauth2:" prefix and later ones are space-separated. Example: an
     * empty builder plus "x" gives "oauth2:x", then adding "y" gives "oauth2:x y". A builder that
     * already holds text only gets a space before the scope.
     */
    void addToScope(StringBuilder scopeStringBuilder, String scope) {
        if (scopeStringBuilder.length() == 0) {
            scopeStringBuilder.append("oauth2:");
        } else {
            scopeStringBuilder.append(" ");
        }
        scopeStringBuilder.append(scope);
    }

    /**
     * Throws instead of returning null, so callers fail fast when setup was skipped.
     */
    public c getGamesClient() {
        if (mGamesClientAPI == null) {
            throw new IllegalStateException("No GamesClient. Did you request it at setup?");
        }
        return mGamesClientAPI;
    }

    /**
     * An existing dialog is reused. A new one is created only when a context exists, and otherwise
     * the method returns silently. true selects the sign-in message and false the sign-out one,
     * and a null message shows as "".
     */
    void showProgressDialog(boolean signing) {
        String message = signing ? mSigningInMessage : mSigningOutMessage;
        if (mProgressDialog == null) {
            if (getContext() == null) {
                return;
            }
            mProgressDialog = new ProgressDialog(getContext());
        }

        mProgressDialog.setMessage(message == null ? "" : message);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    /**
     * The reference is cleared in both branches, so the next showProgressDialog builds a fresh
     * dialog.
     */
    void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * This and the next three game calls are silent no-ops unless the client exists and mSignedIn
     * is true; nothing is queued, so a call made before sign-in has no effect.
     */
    public void showAchievements()
    {
        if(mGamesClientAPI != null && isSignedIn()) {
            Log.d(mDebugTag, "Show Achivements:- ");
            mActivity.startActivityForResult(b_2.g.a(mGamesClientAPI), REQUEST_ACHIEVEMENTS);
        }
    }

    public void awardAchievement(String achivement)
    {
        if(mGamesClientAPI != null && isSignedIn()) {
            Log.d(mDebugTag, "Award Achivement:- ");
            Log.d(mDebugTag, achivement);
            b_2.g.a(mGamesClientAPI, achivement);
        }
    }

    public void showLeaderboard(String leaderboard)
    {
        if(mGamesClientAPI != null &&isSignedIn()) {
            mActivity.startActivityForResult(b_2.j.a(mGamesClientAPI, leaderboard), REQUEST_LEADERBOARD);
        }
    }

    /**
     * Same guard as above; the score is passed through unchanged as a long.
     */
    public void uploadToLeaderboard(String leaderboard, long score)
    {
        if(mGamesClientAPI != null && isSignedIn()) {
            b_2.j.a(mGamesClientAPI, leaderboard, score);
        }
    }


    /**
     * Uses getContext, so mActivity must be non-null.
     */
    public void showAlert(String message) {
        (new AlertDialog.Builder(getContext())).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create().show();
    }

    public void showAlert(String title, String message) {
        (new AlertDialog.Builder(getContext())).setTitle(title).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create().show();
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app handles the parsed URI.
     */
    public void showWebPage(String url)
    {
        Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( url ) );

        mActivity.startActivity( browse );
    }

    /**
     * The three request codes are distinct, so at most one of the separate if blocks runs for a
     * given result.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {

        if (requestCode == RC_SIGN_IN) {
            mExpectingActivityResult = false;
            debugLog("onActivityResult, req RC_SIGN_IN response " + responseCode);

            // On RESULT_OK it connects again, and on any other code, including a cancel, it gives
            // up and stops auto sign-in.
            if (responseCode == Activity.RESULT_OK) {
                // The user succeeded with sign-in -- let's connect!
                debugLog("resultCode == RESULT_OK. So connecting.");

                Log.e("GameServiceHelper", "connectCurrentClient onActivityResult");
                connectClient();

            }
            else {
                // User canceled or otherwise did not sign in.
                debugLog("resultCode != RESULT_OK, so not reconnecting.");
                giveUp();
            }
        }
        // Reconnects whatever the response code was; REQUEST_LEADERBOARD results get no handling
        // here.
        if (requestCode == REQUEST_ACHIEVEMENTS)
        {
            debugLog("onActivityResult, req REQUEST_ACHIEVEMENTS response " + responseCode);
            Log.e("GameServiceHelper", "connectCurrentClient onActivityResult");
            connectClient();
        }

        if (requestCode == RC_SELECT_PLAYERS) {
            if (responseCode == Activity.RESULT_OK) {
                debugLog("onActivityResult, req RC_SELECT_PLAYERS response " + responseCode);
                intent.getExtras();
                // Invitee IDs come from the "players" extra. When match creation reports success,
                // the first turn carries mInviteData's bytes, encoded with the platform default
                // charset, addressed to invitees.get(0), the first entry in the list.
                final ArrayList<String> invitees = intent.getStringArrayListExtra("players");


                com.google.android.gms.games.multiplayer.turnbased.b turnBasedMatchConfig = com.google.android.gms.games.multiplayer.turnbased.b.e().
                        a(invitees).
                        a();

                // Once the match is created, take the first turn with the invite data addressed to the first invitee.
                b_2.l.a(mGamesClientAPI, turnBasedMatchConfig).a(new com.google.android.gms.common.api.g<com.google.android.gms.games.multiplayer.turnbased.e.a>() {
                    @Override
                    public void onResult(com.google.android.gms.games.multiplayer.turnbased.e.a result) {
                        debugLog("TurnBasedMultiplayer returned : " + result.b().f());
                        if (result.b().e()) {
                            TurnBasedMatch match = result.c();
                            b_2.l.a(mGamesClientAPI, match.c(), mInviteData.getBytes(), match.a(invitees.get(0)));

                        }
                    }
                });
            }
        }
    }

    /**
     * Each call replaces the stored builder and config with ones carrying new listener instances.
     */
    public void createSession()
    {
        roomConfigBuilder = makeBasicRoomConfigBuilder();
        roomConfig = roomConfigBuilder.a();
    }

    /**
     * New listener objects are created on every call, so successive configs do not share listener
     * state.
     */
    private com.google.android.gms.games.multiplayer.realtime.c.a makeBasicRoomConfigBuilder() {
        MyRoomUpdateListener myRoomUpdateListener = new MyRoomUpdateListener();
        MyRealTimeMessageReceivedListener myMessageListener = new MyRealTimeMessageReceivedListener();
        MyRoomStatusUpdateListener myRoomStatusUpdateListener = new MyRoomStatusUpdateListener();
        com.google.android.gms.games.multiplayer.realtime.c.a builder = com.google.android.gms.games.multiplayer.realtime.c.a(myRoomUpdateListener);

        builder.a(myMessageListener);
        builder.a(myRoomStatusUpdateListener);
        return builder;
    }

    /**
     * A connection can carry a "turn_based_match" in the bundle. Its data is decoded with the
     * default charset, handed to MantisRaw, and a turn is taken with an empty payload, as
     * acceptInvite does. Player fields are overwritten on every connect, and succeedSignIn runs
     * only when the lookup is non-null. Both listeners are registered whether or not that lookup
     * succeeded.
     */
    @Override
    public void onConnected(Bundle bundle) {

        debugLog("Checking for invite");

        if (bundle != null) {

            TurnBasedMatch setting = bundle.getParcelable("turn_based_match");
            if (setting != null) {

                String inviteData = new String(setting.n());
                debugLog("Invite accepted : " + inviteData);
                MantisRaw.nativeSetInvite(inviteData);
                b_2.l.a(mGamesClientAPI, setting.c(), "".getBytes());
            }
        }

        debugLog("onConnected: connected!");
        if (d.g.a(mGamesClientAPI) != null) {
            a me = d.g.a(mGamesClientAPI);
            m_playerDisplayName = me.f();
            m_playerID = me.g();
            m_playerAvatarURL = me.h().f();
            succeedSignIn();
        }

        b_2.r.a(mGamesClientAPI, mRequestListener);
        b_2.k.a(mGamesClientAPI, mInviteListener);

    }

    private String mInviteData;
    /**
     * The data is kept until an RC_SELECT_PLAYERS result returns RESULT_OK, so a second call made
     * while the picker is open replaces what the first invite will send.
     */
    public void invitePlayers(String inviteData)
    {
        mInviteData = inviteData;
        Intent intent = b_2.l.a(mGamesClientAPI, 1, 1, false);
        mActivity.startActivityForResult(intent, RC_SELECT_PLAYERS);
    }

    /**
     * Both callbacks only log; received requests are not acted on.
     */
    private final com.google.android.gms.games.request.c
            mRequestListener = new com.google.android.gms.games.request.c() {

        @Override
        public void onRequestReceived(GameRequest request) {
            debugLog("Request received!");
        }

        @Override
        public void onRequestRemoved(String requestId) {
            debugLog("Request removed!");
        }
    };

    /**
     * Each invite that needs an image replaces these fields, so only the newest image listener
     * stays referenced here.
     */
    private ImageManager mImageManager;
    private ImageManager.a mImageLoadListener;
    private final e mInviteListener = new e() {

        @Override
        public void onInvitationReceived(final Invitation finalInvite) {
            debugLog("Invite received!");

            // Load the inviter's icon first when one is available, then show the dialog.
            if (finalInvite.f().l().g()) {
                mImageManager = ImageManager.a(getContext());
                mImageLoadListener = new ImageManager.a() {
                    @Override
                    public void onImageLoaded(Uri uri, Drawable drawable, boolean b) {
                        showInviteDialog(finalInvite, drawable);
                    }
                };

                mImageManager.a(mImageLoadListener, finalInvite.f().l().h());
            }
            else
            {
                showInviteDialog(finalInvite, null);
            }
        }

        @Override
        public void onInvitationRemoved(String invitationId) {
            debugLog("Invite removed!");
        }
    };

    /**
     * Title and message both use invite.f().f(), and the message and button labels come from
     * MantisRaw translations. The dialog cannot be cancelled, so the user must accept or decline.
     * The theme constant exists only from API level 21.
     */
    private void showInviteDialog(final Invitation invite, Drawable theImage)
    {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setTitle(invite.f().f());
        builder.setMessage(MantisRaw.nativeTranslateStringID1("GAME_ONLINE_INVITE-RECEIVED", invite.f().f()));
        builder.setPositiveButton(MantisRaw.nativeTranslateStringID("GEN_UI_RESPONSE_ACCEPT"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                acceptInvite(invite);
            }
        });
        builder.setNegativeButton(MantisRaw.nativeTranslateStringID("GEN_UI_RESPONSE_DECLINE"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                b_2.l.b(mGamesClientAPI, invite.e());
            }
        });
        builder.setIcon(theImage);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Mirrors the bundle path in onConnected: on success the match data goes to MantisRaw and a
     * turn is taken with a zero-length payload. On failure, only the status is logged.
     */
    private void acceptInvite(Invitation invite)
    {
        b_2.l.a(mGamesClientAPI, invite.e()).a(new com.google.android.gms.common.api.g<com.google.android.gms.games.multiplayer.turnbased.e.a>()
        {
            @Override
            public void onResult(com.google.android.gms.games.multiplayer.turnbased.e.a result)
            {
                debugLog("TurnBasedMultiplayer returned : " + result.b().f());
                if (result.b().e())
                {
                    TurnBasedMatch setting = result.c();
                    String inviteData = new String(setting.n());
                    debugLog("Invite accepted : " + inviteData);
                    MantisRaw.nativeSetInvite(inviteData);
                    b_2.l.a(mGamesClientAPI, setting.c(), "".getBytes());
                }

            }
        });
    }
    /**
     * Returns m_inviteID as stored, which starts as an empty string, unlike getInvitationId, which
     * can return null.
     */
    public String checkForInvite()
    {
        return m_inviteID;
    }

    /**
     * Returns false before setup; otherwise it returns the client's g() result.
     */
    public boolean areConnectionsPending()
    {
        if(mGamesClientAPI != null)
        {
            return mGamesClientAPI.g();
        }else {
            return false;
        }

    }
    /**
     * The result is stored first in every case. Automatic attempts report a non-fatal failure and
     * stop, leaving the result for beginUserInitiatedSignIn to resume. User-initiated attempts go
     * straight to resolution.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        mConnectionResult = result;
        debugLog("onConnectionFailed: result " + result.c());

        if (!mUserInitiatedSignIn) {
            debugLog("onConnectionFailed: since user didn't initiate sign-in, failing now.");
            mConnectionResult = result;
            if (mListener != null) {
                mListener.onSignInFailed(false);
            }
            return;
        }

        debugLog("onConnectionFailed: since user initiated sign-in, trying to resolve problem.");

        resolveConnectionResult();
    }

    /**
     * Treated like a sign-out: clearing mAutoSignIn keeps onStart from reconnecting, and the
     * listener hears a non-fatal failure.
     */
    @Override
    public void onConnectionSuspended(int i) {
        debugLog("onConnectionSuspended.");
        mConnectionResult = null;
        mAutoSignIn = false;
        mSignedIn = false;
        mSignInError = false;
        mInvitationId = null;
        if (mListener != null) {
            mListener.onSignInFailed(false);
        }
    }

    /**
     * Results go to the listener given to setup; the call is skipped unless the client passes its
     * f() check.
     */
    public void loadFriends()
    {
        if(mGamesClientAPI != null && mGamesClientAPI.f() )
        {
            Log.d(mDebugTag, "loading friends.....");
            d.g.a(mGamesClientAPI, (String) null).a(mPeopleListener);
        }
    }

    /**
     * Wraps the single ID in a one-element array and delivers the result to the same listener as
     * loadFriends.
     */
    public void loadPerson(String playerdid)
    {
        if(mGamesClientAPI != null && mGamesClientAPI.f() )
        {
            Log.d(mDebugTag, "loading friends.....");
            d.g.a(mGamesClientAPI, new String[]{playerdid}).a(mPeopleListener);
        }
    }
}
