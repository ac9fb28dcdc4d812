/*
 * Shows one favourite author entry at a time and reads it aloud with text-to-speech. An entry is a
 * favourite when its column-0 key is stored in the favourites shared preferences. The user can
 * step through the favourites, unmark one, or share its text. onCreate builds the list of
 * favourite keys, and every later step works from the index pos into that list and the single
 * cursor cur. It moves cur to row key minus one before filldata shows column 1 and speaks it. The
 * cursor, database and speech engine stay open until onDestroy.
 */
package com.crystal.book_author;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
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

import java.util.ArrayList;
import java.util.Locale;

public class Favourite extends Activity
{
	TextView tv_ques;
	Button prev, next, share, like;
	dbhelper adb;
	SQLiteDatabase db;
	Cursor cur;
	/**
	 * pos is the index into fav_ques of the entry on screen, not a row key.
	 */
	int pos, newPos;
	/**
	 * Column-0 keys of the authors rows that sp marks as favourites, in cursor order.
	 */
	ArrayList<String> fav_ques;
	/**
	 * A key's presence in these preferences marks that row as a favourite, whatever value it
	 * holds.
	 */
	SharedPreferences sp;
	TextToSpeech speak;

	SharedPreferences shp;
	AdView mAdView;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourite);

		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(0, 86, 140)));
		actionBar.setTitle(Html
				.fromHtml("<font color='#ffcc00'>Favourite</font>"));

		// These preferences supply the banner's ad unit id, stored under ad_b.
		shp = getSharedPreferences("adids", MODE_PRIVATE);

		LinearLayout ll = (LinearLayout) findViewById(R.id.llads);
		mAdView = new AdView(this);
		mAdView.setAdUnitId(shp.getString("ad_b", ""));
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(new ToastAdListener(this));
		mAdView.loadAd(new AdRequest.Builder().build());
		ll.addView(mAdView);

		tv_ques = (TextView) findViewById(R.id.tv_questions);
		prev = (Button) findViewById(R.id.btn_prev);
		next = (Button) findViewById(R.id.btn_next);
		share = (Button) findViewById(R.id.btn_share);
		like = (Button) findViewById(R.id.btn_favourite_ques);
		// The engine starts asynchronously; onInit reads whatever tv_ques shows when it is ready,
		// and speaks nothing if init reports ERROR.
		speak = new TextToSpeech(getApplicationContext(),
				new TextToSpeech.OnInitListener()
				{
					@Override
					public void onInit(int status)
					{
						if (status != TextToSpeech.ERROR)
						{
							speak.setLanguage(Locale.ENGLISH);
							speak.speak(tv_ques.getText().toString(),
									TextToSpeech.QUEUE_FLUSH, null);
						}
					}
				});

		// Creates the dummy database file if it does not exist, then closes it at once.
		db = openOrCreateDatabase(
				getResources().getString(R.string.dummy_db_name),
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.close();
		sp = getSharedPreferences(
				getResources().getString(R.string.sharedpreference_name),
				MODE_APPEND);
		dbhelper adb = new dbhelper(this, getResources().getString(
				R.string.db_name));
		// This replaces the database opened and closed above; all queries run on the helper's
		// database.
		db = adb.openDatabase();

		Intent i = getIntent();
		Bundle b = i.getExtras();
		// The word extra holds the favourite index as a string, e.g. "2" for the third favourite;
		// a missing or non-numeric value makes this line throw.
		pos = Integer.parseInt(b.getString("word"));

		// If the rows carry keys "1" to "5" and sp holds "2" and "4", the loop leaves fav_ques as
		// ["2","4"].
		cur = db.rawQuery("select * from authors", null);
		fav_ques = new ArrayList<String>();
		while (cur.moveToNext())
		{
			if (sp.contains(cur.getString(0)))
			{
				fav_ques.add(cur.getString(0));
			}
		}

		// Rows are reached by key minus one, which relies on the column-0 key matching the row's
		// 1-based position; with fav_ques ["2","4"] and pos 1, the cursor goes to row 3.
		cur.moveToPosition(Integer.parseInt(fav_ques.get(pos)) - 1);
		filldata();

		tv_ques.setText(cur.getString(1));
		if (sp.contains(cur.getString(0)))
			like.setBackgroundResource(R.drawable.ic_detail_favorite);
		else
			like.setBackgroundResource(R.drawable.ic_detail_unfavorite);

		// The first favourite has prev off and the last has next off.
		if (pos <= 0)
		{
			prev.setEnabled(false);
		}
		if (pos >= fav_ques.size() - 1)
		{
			next.setEnabled(false);
		}

		prev.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// pos stops at 0, where prev turns off.
				if (pos > 0)
				{
					pos--;
					// Stepping back from the last entry makes next usable again.
					if (next.isEnabled() == false)
						next.setEnabled(true);
				}
				// Checked after the step so that reaching 0 on this click turns prev off at once.
				if (pos <= 0)
				{
					prev.setEnabled(false);
				}
				try
				{
					// moveToPosition returns false for a row outside the cursor, which leaves the
					// screen as it was.
					if (cur.moveToPosition(Integer.parseInt(fav_ques.get(pos)) - 1))
					{
						if (cur.isAfterLast() == false)
						{
							if (cur.isBeforeFirst() == false)
							{
								filldata();
								if (sp.contains(cur.getString(0)))
									like.setBackgroundResource(R.drawable.ic_detail_favorite);
								else
									like.setBackgroundResource(R.drawable.ic_detail_unfavorite);
							}
						}
					}
				}
				catch (Exception e)
				{
					// position outside the favourites list is ignored
				}
			}
		});

		next.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// pos stops at the last favourite, where next turns off.
				if (pos < fav_ques.size() - 1)
				{
					pos++;
					// Stepping forward from the first entry makes prev usable again.
					if (prev.isEnabled() == false)
						prev.setEnabled(true);
				}
				if (pos >= fav_ques.size() - 1)
				{
					next.setEnabled(false);
				}
				try
				{
					if (cur.moveToPosition(Integer.parseInt(fav_ques.get(pos)) - 1))
					{
						if (cur.isAfterLast() == false)
						{
							if (cur.isBeforeFirst() == false)
							{
								filldata();
								if (sp.contains(cur.getString(0)))
									like.setBackgroundResource(R.drawable.ic_detail_favorite);
								else
									like.setBackgroundResource(R.drawable.ic_detail_unfavorite);
							}
						}
					}
				}
				catch (Exception e)
				{
					// position outside the favourites list is ignored
				}
			}
		});

		like.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// This local sp shadows the field but opens the same preferences file.
				final SharedPreferences sp = getSharedPreferences(getResources()
						.getString(R.string.sharedpreference_name), MODE_APPEND);
				final SharedPreferences.Editor edit = sp.edit();
				// Unmarking returns to Book_favourite and ends this screen, since the entry no
				// longer belongs in the favourites list; marking again only swaps the icon.
				if (sp.contains(cur.getString(0)))
				{
					edit.remove(cur.getString(0));
					like.setBackgroundResource(R.drawable.ic_detail_unfavorite);
					Intent intent = new Intent(Favourite.this, Book_favourite.class);
					startActivity(intent);
					finish();
				}
				else
				{
					edit.putString(cur.getString(0), "yes");
					like.setBackgroundResource(R.drawable.ic_detail_favorite);
				}
				// This still runs after finish(), which only schedules the activity's end, so the
				// removal is saved.
				edit.commit();
			}
		});

		share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
				// Shares the text on screen, which is column 1 of the current row.
				sendIntent.putExtra(Intent.EXTRA_TEXT, tv_ques.getText()
						.toString());
				startActivity(Intent.createChooser(sendIntent, "Share link!"));
			}
		});
	}

	/**
	 * Shows column 1 of the row cur is on and speaks it, flushing any speech still queued; callers
	 * must first move cur onto a valid row.
	 */
	public void filldata()
	{
		tv_ques.setText(cur.getString(1));
		speak.speak(tv_ques.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
	}

	/**
	 * Speech stops here; the engine is kept for when the screen resumes and shut down with it.
	 */
	@Override
	public void onPause()
	{
		if (speak != null)
		{
			speak.stop();
		}
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		if (speak != null)
		{
			speak.shutdown();
		}
		// cur was read from db, so it is closed before the database.
		cur.close();
		db.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.favourite, menu);
		return true;
	}
}
