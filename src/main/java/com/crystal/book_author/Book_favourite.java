/*
 * Lists only the authors the user has marked as favourite. onCreate opens the dbhelper database
 * and walks every row of the authors table. It keeps the column-0 string of each row whose string
 * is a key in the favourites preferences file, the same file Book_que_list writes. The adapter
 * then turns each kept string back into a cursor position and shows column 1 of that row. The
 * cursor and database stay open for the adapter's use and are closed together in onDestroy.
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

public class Book_favourite extends Activity {
	SQLiteDatabase db;
	Cursor cur;
	SharedPreferences sp,shp;
	ListView fav_list;
	TextView tv_no_favrite;
	AdView mAdView;
	ArrayList<String> fav_ques;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_favourite);

		ActionBar actionbar = getActionBar();
		actionbar
				.setBackgroundDrawable(new ColorDrawable(Color.rgb(0, 86, 140)));
		actionbar.setTitle(Html
				.fromHtml("<font color='#ffcc00'>Book Favourite </font>"));
		shp = getSharedPreferences("adids", MODE_PRIVATE);
		LinearLayout ll = (LinearLayout) findViewById(R.id.llads);
		mAdView = new AdView(this);
		mAdView.setAdUnitId(shp.getString("ad_b", ""));
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(new ToastAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		ll.addView(mAdView);

		fav_list = (ListView) findViewById(R.id.lst_fav);
		tv_no_favrite = (TextView) findViewById(R.id.textView_no_fav);

		// The "no favourites" text starts visible and is hidden by getView the first time any row
		// is drawn, so it stays on screen only when the list is empty.
		tv_no_favrite.setVisibility(View.VISIBLE);
		dbhelper adb = new dbhelper(this, getResources().getString(
				R.string.db_name));
		db = adb.openDatabase();
		fav_ques = new ArrayList<String>();
		sp = getSharedPreferences(
				getResources().getString(R.string.sharedpreference_name),
				Context.MODE_APPEND);
		// After this loop the cursor sits past the last row; that is harmless because the adapter
		// moves it to an explicit position before every read.
		cur = db.rawQuery("select * from authors", null);
		while (cur.moveToNext()) {
			// A row counts as a favourite whenever its key exists, whatever value is stored under
			// it.
			if (sp.contains(cur.getString(0)))
				fav_ques.add(cur.getString(0));
		}
		// The adapter receives the same Cursor object, so closing cur anywhere before onDestroy
		// would break getView.
		mybase_fav base = new mybase_fav(getApplicationContext(), fav_ques, cur);
		fav_list.setAdapter(base);

		fav_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(Book_favourite.this, Favourite.class);
				// The "word" extra is the tapped index within this filtered list, not a row id:
				// tapping the first favourite sends "0" even if it is the fifth author. finish()
				// removes this screen from the back stack, so Back from Favourite does not return
				// here.
				i.putExtra("word", arg2 + "");
				startActivity(i);
				finish();
			}

		});
	}

	@Override
	public void onDestroy() {
		// The cursor is closed here and not earlier because getView keeps reading it for as long
		// as the list can be drawn.
		cur.close();
		db.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.book_favourite, menu);
		return true;
	}

	class mybase_fav extends BaseAdapter {
		Context con;
		ArrayList<String> fav_ques_list;
		Cursor cursor;

		public mybase_fav(Context c, ArrayList<String> fav, Cursor cur) {
			con = c;
			fav_ques_list = fav;
			cursor = cur;
		}

		@Override
		public int getCount() {

			// The row count is the number of favourites found, not the number of rows in the
			// cursor.
			return fav_ques_list.size();
		}

		@Override
		public Object getItem(int arg0) {

			// Clicks use only the position argument, so getItem returning null and getItemId
			// returning 0 do not affect navigation.
			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {

			// The key is turned into a 0-based cursor position by subtracting one. For example,
			// key "3" moves to position 2. This holds only while column 0 holds 1-based ids in
			// query order, and a non-numeric key throws NumberFormatException.
			cursor.moveToPosition(Integer.parseInt(fav_ques_list.get(position)) - 1);
			tv_no_favrite.setVisibility(View.GONE);
			// A fresh row is inflated on every call; the recycled view passed in arg1 is not
			// reused.
			View row = getLayoutInflater().inflate(R.layout.custom, arg2, false);

			TextView tv = (TextView) row.findViewById(R.id.questions);
			tv.setTextSize(20);
			tv.setTextColor(Color.rgb(255, 204, 0));
			tv.setBackgroundColor(Color.rgb(204, 0, 0));
			tv.setText(cursor.getString(1));

			return row;
		}

	}
}
