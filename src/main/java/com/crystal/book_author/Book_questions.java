/*
 * Works as a hub screen whose onCreate does everything in one pass. It applies the same action bar
 * styling and "ad_b" banner as the other screens, then binds three buttons. Each button starts its
 * screen with an empty intent, so the read, test and favourite-question screens must load their
 * own data. The activity holds no state beyond its views and the banner.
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
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Menu screen that opens the read, test and favourite-question screens.
 */
public class Book_questions extends Activity {

	Button read_ques, test, favourite;
	AdView mAdView;
	SharedPreferences shp;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_questions);

		ActionBar actionbar = getActionBar();
		actionbar
				.setBackgroundDrawable(new ColorDrawable(Color.rgb(0, 86, 140)));
		actionbar.setTitle(Html
				.fromHtml("<font color='#ffcc00'>Book Questions </font>"));

		// The banner unit id comes from the shared "adids" file under "ad_b", the key every screen
		// reads, so the ad setup matches the rest of the app.
		shp = getSharedPreferences("adids", MODE_PRIVATE);
		LinearLayout ll = (LinearLayout) findViewById(R.id.llads);
		mAdView = new AdView(this);
		mAdView.setAdUnitId(shp.getString("ad_b", ""));
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(new ToastAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		ll.addView(mAdView);

		// These lookups must come after setContentView, and the ids must exist in
		// activity_book_questions, or the setOnClickListener calls below fail on null.
		read_ques = (Button) findViewById(R.id.btn_read_ques);
		test = (Button) findViewById(R.id.btn_test);
		favourite = (Button) findViewById(R.id.btn_ques_favourite);

		read_ques.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The intent is built with the application context but started from this activity,
				// so the new screen opens in this activity's task and Back returns here.
				Intent read = new Intent(getApplicationContext(),
						Read_ques_ans.class);
				startActivity(read);
			}
		});

		test.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent read = new Intent(getApplicationContext(),
						Book_test.class);
				startActivity(read);
			}
		});

		favourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent read = new Intent(getApplicationContext(),
						Favourite_ques.class);
				startActivity(read);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated book_questions menu visible.
		getMenuInflater().inflate(R.menu.book_questions, menu);
		return true;
	}

}
