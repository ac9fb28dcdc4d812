/*
 * Chooses at launch how to reach MainActivity. With no connected network it shows a dialog whose
 * button ends the activity. With a network, if both ad IDs are already in the "adids" preferences
 * it starts loading an interstitial and opens MainActivity after a two-second sleep on a
 * background thread. Otherwise LoadMessages fetches the IDs from a URL in a string resource,
 * stores them, loads the interstitial, and then opens MainActivity either way. The interstitial is
 * kept in a static field, which outlives this activity.
 */
package com.crystal.book_author;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_screen extends Activity {
	JSONParser jParser = new JSONParser();
	/**
	 * Static, so the loaded ad stays reachable through the class after this activity finishes.
	 */
	static InterstitialAd interstitialAd;
	String ad_i, ad_b;
	private ProgressDialog pDialog;
	SharedPreferences shp;
	ConnectivityManager cm;
	NetworkInfo netInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash_screen);

		shp = this.getSharedPreferences("adids", Context.MODE_PRIVATE);
		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// for internet check :Internet state
		netInfo = cm.getActiveNetworkInfo();

		// All three checks must pass; a null network info, from having no active network, goes
		// straight to the alert.
		if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {

			// for Interstetial Ad
			if (!shp.getString("ad_i", "").equals("")
					&& !shp.getString("ad_b", "").equals("")) {
			// Both IDs must be non-empty to reach this point, so the saved interstitial ID is used
			// without fetching again.
			interstitialAd = new InterstitialAd(getApplicationContext());
			interstitialAd.setAdUnitId(shp.getString("ad_i", ""));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			Thread splash = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Two seconds gives the splash time to show while the interstitial loads;
						// an interrupt only cuts the wait short.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Intent i = new Intent(getBaseContext(), MainActivity.class);
					startActivity(i);
					finish();
				}
			});
			splash.start();
		
		} else {
			// Reached when either stored ID is empty, for example on the first run, before any
			// fetch has saved them.
			new LoadMessages().execute();
		    }
		
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.app_name));
			alert.setMessage("Please Check Your Internet Connection");
			alert.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			alert.show();
		}
	}

	class LoadMessages extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Splash_screen.this);
			pDialog.setMessage("Setting Environment... Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * fetching the ad unit ids from url
		 * */
		protected String doInBackground(String... args) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			try {
				JSONObject json_ad = jParser.makeHttpRequest(
						getResources().getString(R.string.ids_url), "GET", params);
				// Both values are cast to String, so the JSON fields "b" and "i" must hold
				// strings; a missing field throws JSONException and leaves the IDs null.
				ad_b = (String) json_ad.get("b");
				ad_i = (String) json_ad.get("i");
			} catch (JSONException e) {
				e.printStackTrace();
				// toasts must be shown on the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Splash_screen.this,
								"Some Error Please Try Again..", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}

			return null;
		}

		protected void onPostExecute(String file_url) {
			// dismiss the dialog
			pDialog.dismiss();

			// Only ad_i is tested, and it is null after a failed fetch, so nothing is saved and no
			// interstitial is requested in that case.
			if (ad_i != null) {

				SharedPreferences.Editor ed = shp.edit();
				ed.putString("ad_b", ad_b);
				ed.putString("ad_i", ad_i);
				ed.commit();

				interstitialAd = new InterstitialAd(getApplicationContext());
				interstitialAd.setAdUnitId(shp.getString("ad_i", ""));
				AdRequest addRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(addRequest);
			}
			// Without IDs the app still opens; a failing banner fetches them again.
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			// Runs whether or not the fetch worked, so a failed fetch still opens the main screen.
			startActivity(i);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash_screen, menu);
		return true;
	}

}
