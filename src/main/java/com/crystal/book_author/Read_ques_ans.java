/*
 * Shows every row of the questions table as a list and, when a row is tapped, replaces the screen
 * with a single-question view. That view fills four options from the same row, marks the option
 * equal to column 6, and reads the question aloud through text-to-speech. One cursor, cur, is
 * shared by the list adapter, the item click handler and the prev and next buttons, so each move
 * of it changes which row filldata shows. Favourites are keys, taken from column 0, in a
 * shared-preferences file named by a string resource. Back from the detail view closes the cursor
 * and database and reruns onCreate to rebuild the list; back from the list leaves normally.
 */
package com.crystal.book_author;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class Read_ques_ans extends Activity {
	AdView mAdView;
	SharedPreferences shp;
	Bundle bun;
	SQLiteDatabase db;
	/**
	 * True while the list layout is showing and false once filldata has run. A recreated activity
	 * starts on the list again.
	 */
	private boolean isList = true;
	Cursor cur;
	TextView ques, op1, op2, op3, op4;
	ImageView iop1, iop2, iop3, iop4;
	Button favourite,share;
	Button prev, next;
	SharedPreferences sp;
	ListView queListView;
	ArrayList<String> fav_ques;
	LayoutInflater inflater;
	/**
	 * filldata gives index 0 to the option matching the answer column and index 1 to each other
	 * option.
	 */
	int[] img = { R.drawable.chacked, R.drawable.unchacked };
	/**
	 * Created in onCreate, stopped in onPause, and shut down in onDestroy and in onBackPressed,
	 * after which onCreate builds a new engine.
	 */
	TextToSpeech speak;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_ques_ans);
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(0, 86, 140)));
		actionBar.setTitle(Html.fromHtml("<font color='#ffcc00'>Read Question Answer </font>"));

		// ------------------ADMOB AD CODE--------------------
		shp = this.getSharedPreferences("adids", Context.MODE_PRIVATE);
		LinearLayout ll = (LinearLayout) findViewById(R.id.llads);
		mAdView = new AdView(this);
		// Without a stored ID this is the empty string; if the banner then fails, ToastAdListener
		// fetches the IDs again and saves them under the same keys.
		mAdView.setAdUnitId(shp.getString("ad_b", ""));
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(new ToastAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		ll.addView(mAdView);
		// ------------------ADMOB AD CODE ENDS--------------------

		inflater = getLayoutInflater();
		queListView = (ListView) findViewById(R.id.lst_questions);
		speak = new TextToSpeech(getApplicationContext(),
				new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
						// While the list shows there is no question to read yet.
						if (status != TextToSpeech.ERROR && ques != null) {
							speak.setLanguage(Locale.ENGLISH);
							speak.speak(ques.getText().toString() + " 1 for "
									+ op1.getText().toString() + " 2 for "
									+ op2.getText().toString() + " 3 for "
									+ op3.getText().toString() + " 4 for "
									+ op4.getText().toString(),
									TextToSpeech.QUEUE_FLUSH, null);
						}
					}
				});
		// Opens or creates a database under the dummy name and closes it at once; the questions
		// themselves are read from the database dbhelper opens next.
		db = openOrCreateDatabase(getResources().getString(R.string.dummy_db_name),
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.close();
		dbhelper adb = new dbhelper(this, getResources().getString(R.string.db_name));
		db = adb.openDatabase();
		// Later code reads columns by index: 0 is the favourite key, 1 the question, 2 to 5 the
		// four options, and 6 the answer text that is compared against them.
		cur = db.rawQuery("SELECT * FROM questions", null);
		mybase base = new mybase(getApplicationContext(), cur, inflater);
		queListView.setAdapter(base);
		sp = getSharedPreferences(getResources().getString(R.string.sharedpreference_name), MODE_APPEND);
		queListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions the shared cursor on the tapped row before filldata reads it; getView
				// also moves this cursor, so filldata must read straight after this.
				cur.moveToPosition(position);
				filldata();
			}
		});
	}

	@SuppressLint("NewApi")
	protected void filldata() {
		if (isList) {
			isList = false;
		}
		// Replaces the whole content view, so every widget is looked up again and every listener
		// reattached on each call, including each prev or next step.
		setContentView(R.layout.view);
		ques = (TextView) findViewById(R.id.tv_questions);
		prev = (Button) findViewById(R.id.btn_prev);
		next = (Button) findViewById(R.id.btn_next);
		share=(Button) findViewById(R.id.btn_share);
		favourite = (Button) findViewById(R.id.btn_favourite_ques);

		// ------------------ADMOB AD CODE--------------------
		shp = this.getSharedPreferences("adids", Context.MODE_PRIVATE);
		LinearLayout ll1 = (LinearLayout) findViewById(R.id.llads);
		mAdView = new AdView(this);
		mAdView.setAdUnitId(shp.getString("ad_b", ""));
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(new ToastAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		ll1.addView(mAdView);
		// ------------------ADMOB AD CODE ENDS--------------------

		op1 = (TextView) findViewById(R.id.text_ans1);
		op2 = (TextView) findViewById(R.id.text_ans2);
		op3 = (TextView) findViewById(R.id.text_ans3);
		op4 = (TextView) findViewById(R.id.text_ans4);
		iop1 = (ImageView) findViewById(R.id.img1);
		iop2 = (ImageView) findViewById(R.id.img2);
		iop3 = (ImageView) findViewById(R.id.img3);
		iop4 = (ImageView) findViewById(R.id.img4);
		// The new layout starts with both buttons enabled, so they are disabled here for the edge
		// rows; with 5 rows at position 4, isLast is true and next is greyed out.
		if (cur.isLast() || cur.isAfterLast()) {
			next.setEnabled(false);
		}
		if (cur.isFirst() || cur.isBeforeFirst()) {
			prev.setEnabled(false);
		}
		ques.setText(cur.getString(1));
		op1.setText(cur.getString(2));
		op2.setText(cur.getString(3));
		op3.setText(cur.getString(4));
		op4.setText(cur.getString(5));
		speak.speak(ques.getText().toString() + " 1 for "
				+ op1.getText().toString() + " 2 for "
				+ op2.getText().toString() + " 3 for "
				+ op3.getText().toString() + " 4 for "
				+ op4.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
		// A question is a favourite exactly when its column 0 value exists as a key in that file.
		if (sp.contains(cur.getString(0))) {
			favourite.setBackgroundResource(R.drawable.ic_detail_favorite);
		} else {
			favourite.setBackgroundResource(R.drawable.ic_detail_unfavorite);
		}
		// Column 6 is checked against columns 2 to 5 in order; the first equal option turns blue
		// with img[0] and the rest turn yellow with img[1]. If none is equal, colours and icons
		// stay as the layout sets them.
		if (cur.getString(2).equals(cur.getString(6))) {
			op1.setTextColor(Color.BLUE);
			op2.setTextColor(Color.YELLOW);
			op3.setTextColor(Color.YELLOW);
			op4.setTextColor(Color.YELLOW);
			iop1.setImageResource(img[0]);
			iop2.setImageResource(img[1]);
			iop3.setImageResource(img[1]);
			iop4.setImageResource(img[1]);
		} else if (cur.getString(3).equals(cur.getString(6))) {
			op2.setTextColor(Color.BLUE);
			op1.setTextColor(Color.YELLOW);
			op3.setTextColor(Color.YELLOW);
			op4.setTextColor(Color.YELLOW);
			iop1.setImageResource(img[1]);
			iop2.setImageResource(img[0]);
			iop3.setImageResource(img[1]);
			iop4.setImageResource(img[1]);
		} else if (cur.getString(4).equals(cur.getString(6))) {
			op3.setTextColor(Color.BLUE);
			op1.setTextColor(Color.YELLOW);
			op2.setTextColor(Color.YELLOW);
			op4.setTextColor(Color.YELLOW);
			iop1.setImageResource(img[1]);
			iop2.setImageResource(img[1]);
			iop3.setImageResource(img[0]);
			iop4.setImageResource(img[1]);
		} else if (cur.getString(5).equals(cur.getString(6))) {
			op4.setTextColor(Color.BLUE);
			op1.setTextColor(Color.YELLOW);
			op2.setTextColor(Color.YELLOW);
			op3.setTextColor(Color.YELLOW);
			iop1.setImageResource(img[1]);
			iop2.setImageResource(img[1]);
			iop3.setImageResource(img[1]);
			iop4.setImageResource(img[0]);
		}
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At the last row moveToNext returns false, so the else branch greys out next and
				// the screen is left as it was.
				if (cur.moveToNext()) {
					if (!prev.isEnabled()) {
						prev.setEnabled(true);
					}
					filldata();
					// filldata has already spoken this row; speaking again with QUEUE_FLUSH
					// restarts the same text from its beginning.
					speak.speak(ques.getText().toString() + " 1 for "
							+ op1.getText().toString() + " 2 for "
							+ op2.getText().toString() + " 3 for "
							+ op3.getText().toString() + " 4 for "
							+ op4.getText().toString(),
							TextToSpeech.QUEUE_FLUSH, null);
				} else {
					next.setEnabled(false);
				}
				// Repeats the icon choice filldata already made for the current row.
				if (sp.contains(cur.getString(0))) {
					favourite
							.setBackgroundResource(R.drawable.ic_detail_favorite);
				} else {
					favourite
							.setBackgroundResource(R.drawable.ic_detail_unfavorite);
				}
			}
		});
		prev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors next: at the first row moveToPrevious returns false and prev is
				// disabled.
				if (cur.moveToPrevious()) {
					if (!next.isEnabled()) {
						next.setEnabled(true);
					}
					filldata();
					speak.speak(ques.getText().toString() + " 1 for "
							+ op1.getText().toString() + " 2 for "
							+ op2.getText().toString() + " 3 for "
							+ op3.getText().toString() + " 4 for "
							+ op4.getText().toString(),
							TextToSpeech.QUEUE_FLUSH, null);
				} else {
					prev.setEnabled(false);
				}
				if (sp.contains(cur.getString(0))) {
					favourite
							.setBackgroundResource(R.drawable.ic_detail_favorite);
				} else {
					favourite
							.setBackgroundResource(R.drawable.ic_detail_unfavorite);
				}
			}
		});
		favourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the same preferences file as sp; marking stores "yes" under the row's key,
				// and unmarking removes that key.
				SharedPreferences sp = getSharedPreferences(
						getResources().getString(R.string.sharedpreference_name), MODE_APPEND);
				SharedPreferences.Editor edit = sp.edit();
				if (sp.contains(cur.getString(0))) {
					edit.remove(cur.getString(0));
					favourite
							.setBackgroundResource(R.drawable.ic_detail_unfavorite);
				} else {
					edit.putString(cur.getString(0), "yes");
					favourite
							.setBackgroundResource(R.drawable.ic_detail_favorite);
				}
				// commit writes the change to disk synchronously, so a check made right afterwards
				// sees it.
				edit.commit();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent share = new Intent(Intent.ACTION_SEND);
			        share.setType("text/plain");
			        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

			        share.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
			        // The shared text joins the question and the four options with spaces; it does
			        // not say which option is the answer.
			        share.putExtra(Intent.EXTRA_TEXT,  ques.getText().toString()+" "+op1.getText().toString()+" "+op2.getText().toString()+" "+op3.getText().toString()+" "+op4.getText().toString());
			        startActivity(Intent.createChooser(share, "Share link!"));

				
			}
		});
	}

	@Override
	public void onPause() {
		// Halts any utterance in progress; the engine is kept for when the screen resumes.
		if (speak != null) {
			speak.stop();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (speak != null) {
			speak.shutdown();
		}
		// Both are opened in onCreate and reopened by each back press from the detail view, so
		// only the most recent pair is closed here.
		cur.close();
		db.close();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// On the detail view, the engine, cursor and database are released first, because onCreate
		// opens a new database, cursor and engine; nothing here assigns bun, so onCreate receives
		// null.
		if (!isList) {
			if (speak != null) {
				speak.stop();
				speak.shutdown();
			}
			cur.close();
			db.close();
			onCreate(bun);
			// Set only after onCreate returns, so the rebuilt list screen counts as the list
			// state.
			isList = true;
		}

		else {
			super.onBackPressed();
		}
	}

	/**
	 * Lists the question text, column 1, of each cursor row, reading from the cursor instead of
	 * from item objects.
	 */
	class mybase extends BaseAdapter {
		Context context;
		Resources res;
		Cursor cursor;
		LayoutInflater inflater;

		public mybase(Context context, Cursor cursor, LayoutInflater inflater) {
			this.context = context;
			this.cursor = cursor;
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return cursor.getCount();
		}

		@Override
		public Object getItem(int position) {
			// Returns null; callers get the row from the cursor by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Moves the shared cursor, so scrolling the list also changes cur's position; a new
			// row view is inflated on every call, without reusing convertView.
			cursor.moveToPosition(position);
			View row = inflater.inflate(R.layout.custom, parent, false);
			TextView detail = (TextView) row.findViewById(R.id.questions);
			detail.setText(cursor.getString(1));
			detail.setTextColor(Color.rgb(255, 204, 0));
			detail.setBackgroundColor(Color.rgb(204, 0, 0));
			return row;
		}

	}
}
