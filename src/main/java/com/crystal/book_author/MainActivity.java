/*
 * Builds the main screen once per creation. It colours the action bar and adds a smart banner to
 * the llads layout, taking the banner's unit id from the "adids" preferences that the splash
 * screen fills. Then it shows the interstitial held in Splash_screen's static field, and wires the
 * two buttons to open the book side and the question side.
 */
package com.crystal.book_author;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Main screen, opened by Splash_screen: the books and the questions. It shows the interstitial
 * that Splash_screen loaded, once that has loaded.
 */
public class MainActivity extends Activity {

	/**
	 * Kept as a field rather than a local: AdsNetworkTest calls loadAd on it a second time to
	 * cause a second failed banner load.
	 */
	AdView mAdView;
	SharedPreferences shp;
	Button books, questions;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		books = (Button) findViewById(R.id.btn_books);
		questions = (Button) findViewById(R.id.btn_questions);
		ActionBar actionbar = getActionBar();
		actionbar.setBackgroundDrawable(new ColorDrawable(Color.rgb(0, 86, 140)));
		actionbar.setTitle(Html.fromHtml("<font color='#ffcc00'>"
				+ getString(R.string.app_name) + "</font>"));
		// With no "ad_b" key cached, the banner gets an empty unit id. The tests cache an empty id
		// on purpose, so that the banner fails and the ids are fetched again.
		shp = getSharedPreferences("adids", MODE_PRIVATE);
		LinearLayout ll = (LinearLayout) findViewById(R.id.llads);
		mAdView = new AdView(this);
		mAdView.setAdUnitId(shp.getString("ad_b", ""));
		mAdView.setAdSize(AdSize.SMART_BANNER);
		// The listener gets this activity. The tests expect a failed banner load to bring up a
		// progress dialog while the ids are fetched again.
		mAdView.setAdListener(new ToastAdListener(this));
		mAdView.loadAd(new AdRequest.Builder().build());
		ll.addView(mAdView);

		// The static field is null whenever this screen opens without the splash screen first, as
		// the tests' main() helper does. The isLoaded check keeps show from running before the ad
		// has arrived.
		if (Splash_screen.interstitialAd != null && Splash_screen.interstitialAd.isLoaded()) {
			Splash_screen.interstitialAd.show();
		}

		books.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(), Book_author.class));
			}
		});

		questions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(), Book_questions.class));
			}
		});
	}
}
