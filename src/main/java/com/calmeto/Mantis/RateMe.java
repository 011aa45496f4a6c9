/*
 * Shows a rate-this-app dialog unless the user opted out, keeping that choice in the private
 * "apprater" preferences. promptUser checks the dontshowagain flag and posts showRateDialog to the
 * UI thread, handing it one editor. The rate and never buttons set the flag through that editor.
 * Later only dismisses, so the prompt comes back on the next call.
 */
package com.calmeto.Mantis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeto.smashup.R;

public class RateMe
{	
	private static final String TAG 			= "RateMe";
	private static final String GOOGLE_URL 	= "market://details?id=";
	private static final String AMAZON_URL 	= "http://www.amazon.com/gp/mas/dl/android?p=";
		
		
	/**
	 * May be called off the UI thread, because all dialog work is posted with runOnUiThread.
	 * googleInstalled only picks the store link.
	 */
	public static void promptUser(final Activity activity, final boolean googleInstalled)
	{
		SharedPreferences.Editor editor = null;
		SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);    	
		
		boolean dontShowAgain = prefs.getBoolean("dontshowagain", false);
		
		if (dontShowAgain)
		{ 
		    Log.d(TAG,"exiting as dontshowagain is set");
			return;
		}
		
		editor = prefs.edit();
		
		final SharedPreferences.Editor editorRef = editor;
		activity.runOnUiThread(new Runnable() {
			  public void run() {
				showRateDialog(activity,editorRef,googleInstalled);
			  }
			});
		// This runs right after posting, before the dialog exists and with nothing put yet. The
		// flag is saved by the button handlers' own commits.
		if (editor != null) 
			editor.commit();	
	}
	
	public static void showRateDialog (final Activity activity,final SharedPreferences.Editor editor, final boolean googleInstalled)
	{
		final String appName = activity.getString(R.string.SmashUp_Activity);
		final String APP_PNAME =  activity.getString(R.string.Package_Name);
		String rateQuestionString =  activity.getString(R.string.RateQuestion);
		String laterString =  activity.getString(R.string.RateLater);
		String neverString =  activity.getString(R.string.RateNever);
		String rateString =  activity.getString(R.string.Rate) + " " + appName;
		// The chosen prefix followed by the Package_Name string forms the link that the rate
		// button opens.
		final String storeUrl = (googleInstalled) ? GOOGLE_URL : AMAZON_URL;
		
		Log.d(TAG,"showRateDialog..");
		
		// The metrics only set the question width to half the screen, for example 540 px on a
		// display 1080 px wide.
		DisplayMetrics aMet;        
		aMet=new DisplayMetrics();        
		activity.getWindowManager().getDefaultDisplay().getMetrics(aMet);
		
	    final Dialog dialog = new Dialog(activity);
	    dialog.setTitle(rateString);

	    LinearLayout ll = new LinearLayout(activity);
	    ll.setOrientation(LinearLayout.VERTICAL);

	    TextView tv = new TextView(activity);
	    tv.setText(rateQuestionString);
	    tv.setWidth(aMet.widthPixels/2);
	    tv.setPadding(10, 0, 10, 10);
	    
	    ll.addView(tv);
	    Log.d(TAG,"Intent Intent.ACTION_VIEW 79");

	    Button b1 = new Button(activity);
	    b1.setText(rateString);
	    b1.setOnClickListener(new View.OnClickListener() {            
	    public void onClick(View v) 
		{
	    	// If no app can handle the URI, startActivity throws before the flag is set, so the
	    	// dialog stays and will show again.
	    	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl + APP_PNAME)));
	        if (editor != null) 
	        {
	            editor.putBoolean("dontshowagain", true);
	            editor.commit();
	        }
	        dialog.dismiss();
		}
	    });        
	    ll.addView(b1);

	    Button b2 = new Button(activity);
	    b2.setText(laterString);
	    b2.setOnClickListener(new View.OnClickListener() {            
	        public void onClick(View v) {
	            dialog.dismiss();
	        }
	    });        
	    ll.addView(b2);                                

	    Button b3 = new Button(activity);
	    b3.setText(neverString);
	    b3.setOnClickListener(new View.OnClickListener() {            
	        // Sets the same flag as rating, so promptUser returns early on every later call.
	        public void onClick(View v) {
	            if (editor != null)
	            {
	                editor.putBoolean("dontshowagain", true);
	                editor.commit();
	            }
	            dialog.dismiss();
	        }
	    });
	    ll.addView(b3);

	    dialog.setContentView(ll);        
	    dialog.show();        
	}
}
