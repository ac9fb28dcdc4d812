/*
 * Builds the start screen, which offers two ways into the authors data: the full list (Book_list)
 * or the saved favourites (Book_favourite). onCreate does all the work in one pass. It colours the
 * action bar, attaches a banner ad under the layout, and wires both buttons to start their screens
 * with no extras, because each target screen reads the database or preferences itself.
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

public class Book_author extends Activity {

	AdView mAdView;
	SharedPreferences shp;
	Button book, favourite;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_author);

		book = (Button) findViewById(R.id.btn_book);
		favourite = (Button) findViewById(R.id.btn_favourite);
		ActionBar actionbar = getActionBar();
		actionbar.setBackgroundDrawable(new ColorDrawable(Color.rgb(0, 86, 140)));
		actionbar.setTitle(Html
				.fromHtml("<font color='#ffcc00'>Book Author</font>"));
		// The banner unit id is stored under key "ad_b" in the private "adids" file, and every
		// screen here reads the same key, so changing the stored id changes the banner everywhere.
		shp = getSharedPreferences("adids", MODE_PRIVATE);
		LinearLayout ll = (LinearLayout) findViewById(R.id.llads);
		mAdView = new AdView(this);
		mAdView.setAdUnitId(shp.getString("ad_b", ""));
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(new ToastAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// The view is added to the llads container after loadAd is called, so the request is
		// already running when the banner appears in the layout.
		ll.addView(mAdView);

		book.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Book_list runs its own query over all authors, so nothing is passed along.
				Intent i = new Intent(getApplicationContext(), Book_list.class);
				startActivity(i);

			}
		});

		favourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Book_favourite rebuilds its list from the favourites preferences each time it is
				// created, so nothing is passed along here either.
				Intent i = new Intent(getApplicationContext(),Book_favourite.class);
				startActivity(i);

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated book_author menu visible.
		getMenuInflater().inflate(R.menu.book_author, menu);
		return true;
	}

}
