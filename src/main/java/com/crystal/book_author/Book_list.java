/*
 * Shows every row of the authors table as a list and opens Book_que_list for the row the user
 * taps. onCreate builds the list in steps: it opens and closes the placeholder database, opens the
 * dbhelper database, and keeps a single cursor over authors for the activity's lifetime. The
 * adapter moves that shared cursor to each requested position and shows column 1. A tap passes a
 * 1-based position, which Book_que_list maps back onto the same query. The cursor and database are
 * closed in onDestroy.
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

public class Book_list extends Activity {
	SQLiteDatabase db;
	Cursor cur;
	ListView book_list;
	AdView mAdView;
	SharedPreferences shp;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_list);

		book_list = (ListView) findViewById(R.id.lst_book_list);

		ActionBar actionbar = getActionBar();
		actionbar
				.setBackgroundDrawable(new ColorDrawable(Color.rgb(0, 86, 140)));
		actionbar.setTitle(Html
				.fromHtml("<font color='#ffcc00'>Book List </font>"));
		shp = getSharedPreferences("adids", MODE_PRIVATE);
		LinearLayout ll = (LinearLayout) findViewById(R.id.llads);
		mAdView = new AdView(this);
		mAdView.setAdUnitId(shp.getString("ad_b", ""));
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(new ToastAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		ll.addView(mAdView);

		// This handle is closed and replaced by the dbhelper database; only the second handle gets
		// queried.
		db = openOrCreateDatabase(
				getResources().getString(R.string.dummy_db_name),
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.close();

		dbhelper adb = new dbhelper(this, getResources().getString(
				R.string.db_name));
		// From here db refers to the dbhelper handle, which both the query below and the close in
		// onDestroy use.
		db = adb.openDatabase();

		// The query has no ORDER BY, and Book_que_list runs the same query and relies on getting
		// rows in the same order when it maps positions back to rows.
		cur = db.rawQuery("select *from authors", null);

		mybase base = new mybase(this, cur);
		book_list.setAdapter(base);

		book_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(Book_list.this, Book_que_list.class);
				// The position is sent 1-based as a string. Tapping the third row sends "3", which
				// Book_que_list turns back into cursor position 2.
				i.putExtra("word", (arg2 + 1) + "");
				startActivity(i);

			}

		});

	}

	@Override
	public void onDestroy() {
		cur.close();
		// Close the cursor before the database, since the cursor was produced by it.
		db.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.book_list, menu);
		return true;
	}

	class mybase extends BaseAdapter {
		Context con;
		Cursor cur;

		public mybase(Context context, Cursor cursor) {
			con = context;
			cur = cursor;
		}

		@Override
		public int getCount() {

			// There is one list row per cursor row, so an empty authors table gives an empty list.
			return cur.getCount();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {

			// This moves the cursor shared with the activity, so after drawing it stays on
			// whichever row was drawn last; column 1 supplies the row's text.
			cur.moveToPosition(position);

			View row = getLayoutInflater().inflate(R.layout.custom, arg2, false);

			TextView tv = (TextView) row.findViewById(R.id.questions);
			tv.setTextSize(20);
			tv.setTextColor(Color.rgb(255, 204, 0));
			tv.setBackgroundColor(Color.rgb(204, 0, 0));
			tv.setText(cur.getString(1));

			return row;

		}

	}

}
