/*
 * Shows one author record at a time, reads it aloud with TextToSpeech, and lets the user step
 * backward and forward, toggle a favourite and share the text. The starting row comes from the
 * "word" extra, a 1-based position into the same unordered authors query Book_list uses. Every
 * button handler works on the single shared cursor. Prev and next move it and refresh the text,
 * the speech, the button states and the favourite icon. A favourite is stored as a preferences key
 * equal to the row's column 0, which is the file Book_favourite reads. Speech stops in onPause;
 * the engine, cursor and database are released in onDestroy.
 */
package com.crystal.book_author;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class Book_que_list extends Activity {
	TextView ques;
	Button prev, next, share, favourite;
	SQLiteDatabase db;
	Cursor cur;
	TextToSpeech speak;
	SharedPreferences sp,shp;
	AdView mAdView;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_que_list);

		ActionBar actionbar = getActionBar();
		actionbar
				.setBackgroundDrawable(new ColorDrawable(Color.rgb(0, 86, 140)));
		actionbar.setTitle(Html
				.fromHtml("<font color='#ffcc00'>Book Detail</font>"));
		shp = getSharedPreferences("adids", MODE_PRIVATE);
		LinearLayout ll = (LinearLayout) findViewById(R.id.llads);
		mAdView = new AdView(this);
		mAdView.setAdUnitId(shp.getString("ad_b", ""));
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(new ToastAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		ll.addView(mAdView);
		ques = (TextView) findViewById(R.id.tv_questions);
		prev = (Button) findViewById(R.id.btn_prev);
		next = (Button) findViewById(R.id.btn_next);
		share = (Button) findViewById(R.id.btn_share);
		favourite = (Button) findViewById(R.id.btn_favourite_ques);

		// The engine starts up asynchronously. The speak call further down may run before it is
		// ready, so onInit speaks again, using whatever text ques shows at that moment.
		speak = new TextToSpeech(getApplicationContext(),
				new TextToSpeech.OnInitListener() {

					@Override
					public void onInit(int status) {
						// The language is set, and speaking is attempted, only when startup did
						// not report ERROR.
						if (status != TextToSpeech.ERROR) {
							speak.setLanguage(Locale.ENGLISH);
							speak.speak(ques.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
						}
					}
				});

		// This handle is closed right away and replaced by the dbhelper database; only the second
		// handle gets queried.
		db = openOrCreateDatabase(
				getResources().getString(R.string.dummy_db_name),
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.close();

		dbhelper adb = new dbhelper(this, getResources().getString(
				R.string.db_name));
		db = adb.openDatabase();
		Intent i = getIntent();
		// The extra must be present and numeric; a missing extra or non-numeric text throws before
		// any row is shown.
		int pos = Integer.parseInt(i.getExtras().getString("word"));
		cur = db.rawQuery("select * from authors", null);
		// This converts the 1-based position to a 0-based one: "3" moves to row index 2.
		cur.moveToPosition(pos - 1);
		ques.setText(cur.getString(1));
		speak.speak(ques.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
		sp = getSharedPreferences(
				getResources().getString(R.string.sharedpreference_name),
				Context.MODE_APPEND);

		// These set the starting button states. At the first row prev is disabled, and at the last
		// row next is disabled. A table with one row disables both.
		if (cur.isBeforeFirst() || cur.isFirst()) {
			prev.setEnabled(false);
		} else {
			prev.setEnabled(true);
		}

		if (cur.isAfterLast() || cur.isLast()) {
			next.setEnabled(false);
		} else {
			next.setEnabled(true);
		}

		// The icon shows whether this row's column-0 key exists in the favourites file.
		if (sp.contains(cur.getString(0))) {

			favourite.setBackgroundResource(R.drawable.ic_detail_favorite);
		} else {
			favourite.setBackgroundResource(R.drawable.ic_detail_unfavorite);
		}

		prev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Prev turns off once the cursor reaches the first row.
				if (cur.isBeforeFirst() || cur.isFirst()) {
					prev.setEnabled(false);
				} else {
					if (!prev.isEnabled())
						prev.setEnabled(true);
					// The isFirst check comes after the move so prev turns off on the same tap
					// that lands on the first row, not on the next one.
					cur.moveToPrevious();
					if (cur.isFirst())
						prev.setEnabled(false);
					ques.setText(cur.getString(1));
					speak.speak(ques.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
					// Any step backward means a later row exists, so next is switched back on.
					if (!next.isEnabled())
						next.setEnabled(true);
				}
				// The icon is refreshed after every tap because favourite state differs from row
				// to row.
				if (sp.contains(cur.getString(0))) {

					favourite.setBackgroundResource(R.drawable.ic_detail_favorite);
				} else {
					favourite
							.setBackgroundResource(R.drawable.ic_detail_unfavorite);
				}

			}
		});
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same rule for next: it turns off once the cursor reaches the last row.
				if (cur.isAfterLast() || cur.isLast()) {
					next.setEnabled(false);
				} else {
					if (!next.isEnabled())
						next.setEnabled(true);
					cur.moveToNext();
					if (cur.isLast())
						next.setEnabled(false);
					ques.setText(cur.getString(1));
					speak.speak(ques.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
				}

				// Every tap on next re-enables prev, including a tap at the last row that did not
				// move the cursor.
				if (!prev.isEnabled())
					prev.setEnabled(true);
				if (sp.contains(cur.getString(0))) {

					favourite.setBackgroundResource(R.drawable.ic_detail_favorite);
				} else {
					favourite
							.setBackgroundResource(R.drawable.ic_detail_unfavorite);
				}

			}
		});

		favourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The same preferences file is opened by name and the toggle works on presence
				// alone. An existing key is removed; otherwise the key is stored with "yes".
				// Readers only check contains, so the stored value does not matter.
				SharedPreferences sp = getSharedPreferences(
						getResources().getString(
								R.string.sharedpreference_name),
						Context.MODE_APPEND);
				SharedPreferences.Editor ed = sp.edit();
				if (sp.contains(cur.getString(0))) {
					ed.remove(cur.getString(0));
					favourite.setBackgroundResource(R.drawable.ic_detail_unfavorite);
				} else {
					ed.putString(cur.getString(0), "yes");
					favourite.setBackgroundResource(R.drawable.ic_detail_favorite);
				}
				// commit() writes to disk before returning, so Book_favourite sees the change the
				// next time it is created.
				ed.commit();
			}
		});

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Shares the text currently on screen as plain text through a chooser, so the user
				// picks the receiving app.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

				// Add data to the intent, the receiving app will decide
				// what to do with it.
				share.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
				share.putExtra(Intent.EXTRA_TEXT, ques.getText().toString());

				startActivity(Intent.createChooser(share, "Share link!"));

			}
		});

	}

	/**
	 * Speech stops on pause; the engine is kept for when the screen resumes and shut down with it.
	 */
	@Override
	public void onPause() {
		if (speak != null) {
			speak.stop();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Shutdown releases the speech engine. The cursor and database are closed only here,
		// because the button handlers read them until the screen is destroyed.
		if (speak != null) {
			speak.shutdown();
		}
		cur.close();
		db.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.book_que_list, menu);
		return true;
	}

}
