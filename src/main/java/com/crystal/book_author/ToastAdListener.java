package com.crystal.book_author;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for banner events. On any load failure, it refetches both ad unit IDs and overwrites the
 * cached ones. New banners pick them up the next time they read "ad_b".
 */
public class ToastAdListener extends AdListener {

	private Context mContext;

	// ------------Parsing part------------------------
	JSONParser jParser = new JSONParser();
	String ad_i, ad_b;
	SharedPreferences shp;

	/**
	 * Activities pass themselves here. An Activity context is needed for the progress dialog in
	 * LoadMessages.
	 */
	public ToastAdListener(Context context) {
		mContext = context;
		shp = mContext.getSharedPreferences("adids", Context.MODE_PRIVATE);
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// There are no per-code cases: every error code triggers the refetch.
		switch (errorCode) {

		default:

			new LoadMessages().execute();

			break;
		}
	}

	@Override
	public void onAdOpened() {
		Toast.makeText(mContext, "onAdOpened()", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdLeftApplication() {
	}

	class LoadMessages extends AsyncTask<String, String, String> {
		// Each refetch keeps its own dialog, so a second one cannot leave the first on screen.
		private ProgressDialog pDialog;

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Sorry Server Not Responding Please Try Again After Some Time...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * fetching the ad unit ids from url
		 * */
		protected String doInBackground(String... args) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// getting JSON string from URL
			JSONObject json_ad = jParser.makeHttpRequest(
					mContext.getResources().getString(R.string.ids_url), "GET", params);

			// Check your log cat for JSON reponse
			Log.d("All ids: ", json_ad.toString());

			try {
				ad_b = (String) json_ad.get("b");
				ad_i = (String) json_ad.get("i");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String file_url) {
			// dismiss the dialog
			pDialog.dismiss();

			// Prefs are overwritten only when "i" was parsed. After a failed fetch, the old IDs
			// remain.
			if (ad_i != null) {

				SharedPreferences.Editor ed = shp.edit();
				ed.putString("ad_b", ad_b);
				ed.putString("ad_i", ad_i);
				ed.commit();

			}
		}
	}
}
