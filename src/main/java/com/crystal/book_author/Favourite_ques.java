/*
 * Lists the favourite questions: rows of the questions table whose column-0 key is present in the
 * favourites shared preferences. onCreate collects those keys into fav_ques and hands them,
 * together with the still-open cursor, to the inner adapter. For each list position, the adapter
 * moves the cursor to row key minus one and shows column 1. Tapping an item opens
 * Detail_favourite_ques with the tapped index and closes this screen. The adapter reads from the
 * cursor, so it must stay open until onDestroy closes it with the database.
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
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Favourite_ques extends Activity
{
	SQLiteDatabase db;
	Cursor cur;
	SharedPreferences sp;
	TextView tv_no_favrite;
	ListView fav_ques_list;
	ArrayList<String> fav_ques;
	SharedPreferences shp;
	AdView mAdView;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourite_ques);

		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(0, 86, 140)));
		actionBar.setTitle(Html
				.fromHtml("<font color='#ffcc00'>Favourite Ques </font>"));

		shp = getSharedPreferences("adids", MODE_PRIVATE);
		LinearLayout ll = (LinearLayout) findViewById(R.id.llads);
		mAdView = new AdView(this);
		mAdView.setAdUnitId(shp.getString("ad_b", ""));
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(new ToastAdListener(this));
		mAdView.loadAd(new AdRequest.Builder().build());
		ll.addView(mAdView);

		fav_ques_list = (ListView) findViewById(R.id.lst_fav_ques);
		// Creates the dummy database file if needed and closes it; the helper's database opened
		// below is the one queried.
		db = openOrCreateDatabase(
				getResources().getString(R.string.dummy_db_name),
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.close();
		dbhelper adb = new dbhelper(this, getResources().getString(
				R.string.db_name));
		db = adb.openDatabase();

		tv_no_favrite = (TextView) findViewById(R.id.textView_no_fav);
		// Visible by default; getView hides it when the first row is drawn, so it stays up only
		// when no favourite is listed.
		tv_no_favrite.setVisibility(View.VISIBLE);
		fav_ques = new ArrayList<String>();
		sp = getSharedPreferences(
				getResources().getString(R.string.sharedpreference_name),
				MODE_APPEND);
		// With keys "1" to "5" and sp holding "3", fav_ques becomes ["3"] and the list has one
		// row.
		cur = db.rawQuery("select * from questions", null);
		while (cur.moveToNext())
		{
			if (sp.contains(cur.getString(0)))
			{
				fav_ques.add(cur.getString(0));
			}
		}
		// The adapter holds this same cursor object, which is why cur is closed only in onDestroy.
		mybase_fav_ques fav = new mybase_fav_ques(getApplicationContext(), fav_ques, cur);
		fav_ques_list.setAdapter(fav);
		fav_ques_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3)
			{
				Intent i = new Intent(Favourite_ques.this,

				Detail_favourite_ques.class);
				// The list index, not the row key, is sent as a string under word, e.g. "0" for
				// the first listed favourite.
				i.putExtra("word", index + "");
				startActivity(i);
				finish();

			}
		});
	}

	@Override
	public void onDestroy()
	{
		cur.close();
		db.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.favourite_ques, menu);
		return true;
	}

	/**
	 * Adapter over the favourite keys that fetches each row's text from the shared cursor when the
	 * row is drawn.
	 */
	class mybase_fav_ques extends BaseAdapter
	{
		Context con;
		ArrayList<String> fav_ques_list;
		Cursor curr;

		public mybase_fav_ques(Context context,
				ArrayList<String> favourites, Cursor cursor)
		{
			con = context;
			fav_ques_list = favourites;
			curr = cursor;
		}

		@Override
		public int getCount()
		{
			return fav_ques_list.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		@Override
		public View getView(int posi, View arg1, ViewGroup arg2)
		{
			// Key "4" maps to cursor row 3; moving the shared cursor here leaves it on the last
			// row drawn.
			curr.moveToPosition(Integer.parseInt(fav_ques_list.get(posi)) - 1);
			tv_no_favrite.setVisibility(View.GONE);
			View view;
			// A new row is inflated on every call; the recycled view in arg1 is not reused.
			view = getLayoutInflater().inflate(R.layout.custom, arg2, false);
			TextView txt = (TextView) view.findViewById(R.id.questions);
			txt.setTextColor(Color.rgb(255, 204, 0));
			txt.setBackgroundColor(Color.rgb(204, 0, 0));
			txt.setTextSize(20);
			txt.setText(curr.getString(1));

			return view;
		}

	}
}
