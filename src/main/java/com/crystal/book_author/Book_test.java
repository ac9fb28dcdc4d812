package com.crystal.book_author;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class Book_test extends Activity {
	SQLiteDatabase db;
	int mark, element;
	boolean isTestOver;
	RadioGroup rGroup;
	RadioButton op1, op2, op3, op4;
	TextView ques;
	Cursor cur;
	ArrayList<Integer> al;
	ActionBar ab;
	ImageView iv;
	AdView mAdView;
	SharedPreferences sh;
	SharedPreferences shp;
	CountDownTimer timer;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_test);
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(0, 86, 140)));
		actionBar.setTitle(Html.fromHtml("<font color='#ffcc00'>"+"Book Test "+"</font>"));
		
		shp=getSharedPreferences("adids", MODE_PRIVATE);
		LinearLayout ll;
	    ll=(LinearLayout)findViewById(R.id.llads);
		mAdView= new AdView(this);
		mAdView.setAdUnitId(shp.getString("ad_b", ""));
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(new ToastAdListener(this));
		mAdView.loadAd(new AdRequest.Builder().build());
		ll.addView(mAdView);
		
		isTestOver = false;

		ab = getActionBar();

		// A 15-minute test (900000 ms) that updates the title once a second; when it ends, 11 or
		// more marks counts as a pass. It is cancelled once a result shows or the screen goes.
		timer = new CountDownTimer(900000, 1000) {

			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onTick(long millisUntilFinished) {

				// For example, 754000 ms remaining gives 754 seconds, which shows as "Minutes
				// 12:34".
				long sec = millisUntilFinished / 1000 % 60;
				ab.setTitle("Minutes " + millisUntilFinished / 1000 / 60 + ":" + sec + " Remaining..");
			}

			@Override
			public void onFinish() {
				ab.setTitle("Time Over!!!!!!");
				isTestOver = true;
				if (mark >= 11) {
					dialogbox("win");
				} else {
					dialogbox("timeout");
				}
			}
		}.start();

		al = new ArrayList<Integer>();

		element = 0;
		mark = 0;

		ques = (TextView) findViewById(R.id.tv_questions);

		rGroup = (RadioGroup) findViewById(R.id.vradioGroup1);
		op1 = (RadioButton) findViewById(R.id.option1);
		op2 = (RadioButton) findViewById(R.id.option2);
		op3 = (RadioButton) findViewById(R.id.option3);
		op4 = (RadioButton) findViewById(R.id.option4);

		// The handle opened here is closed and replaced by the one from dbhelper; only that second
		// handle is queried.
		db = openOrCreateDatabase(getResources().getString(R.string.dummy_db_name), SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.close();

		dbhelper adb = new dbhelper(Book_test.this, getResources().getString(R.string.db_name));
		db = adb.openDatabase();
		cur = db.rawQuery("SELECT * FROM questions;", null);

		setArrayList();

		// The list holds every cursor position, from 0 to the row count - 1, in random order.
		cur.moveToPosition(al.get(element));

		filldata();
	}

	/**
	 * Builds the result dialog for "timeout", "fail" or "win". Dismissing it, by OK or otherwise,
	 * returns to MainActivity and finishes this activity.
	 */
	protected void dialogbox(String result) {
		timer.cancel();
		final Dialog d = new Dialog(this);
		LinearLayout ll = new LinearLayout(this);
		TextView text = new TextView(this);
		TextView text1 = new TextView(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		text.setTextColor(Color.RED);
		text.setTextSize(30);
		text.setPadding(20, 20, 20, 20);
		if (result.equals("timeout")){
			d.setTitle("Time Out");
			text.setText("fail ");	
		}
		else if (result.equals("fail")){
			d.setTitle("Poor Performance");
			text.setText("fail ");
		}
		else if (result.equals("win")){	
			d.setTitle("Good Performance");
			text.setTextColor(Color.GREEN);
			text.setText("Passed ");
		}
		text1.setTextColor(Color.BLUE);
		text1.setTextSize(20);
		text1.setPadding(10, 20, 20, 10);
		text1.setText("you get Total " + mark + " marks");
		Button b = new Button(this);
		b.setText("OK");// Dismiss
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				d.dismiss();
			}
		});
		ll.addView(text);
		ll.addView(text1);
		ll.addView(b);
		b.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		b.setBackgroundColor(Color.WHITE);
		d.setContentView(ll);

		d.setOnDismissListener(new DialogInterface.OnDismissListener() {			
			@Override
			public void onDismiss(DialogInterface arg0) {		
				Intent i = new Intent(Book_test.this, MainActivity.class);
				startActivity(i);
				Book_test.this.finish();
			}
		});

		d.show();
	}

	/**
	 * Draws random values until every value from 0 to getCount() - 1 is in the list once, so the
	 * loop ends only when the table has at least one row.
	 */
	private void setArrayList() {
		// fills the list with a random order of distinct cursor positions
		while (true) {
			Random rand = new Random();
			// nextInt needs a positive bound, so an empty questions table throws here.
			int randomNum = rand.nextInt(cur.getCount());
			if (!al.contains(randomNum)) {
				al.add(randomNum);
			}

			if (al.size() >= cur.getCount()) {
				break;
			}
		}
	}

	/**
	 * Clears the previous selection before showing the row under the cursor. Column 6 is compared
	 * with each option's text to score it, so it holds the correct answer's text.
	 */
	protected void filldata() {
		op1.setChecked(false);
		op2.setChecked(false);
		op3.setChecked(false);
		op4.setChecked(false);
		ques.setText("Q" + (element + 1) + " : " + cur.getString(1));
		op1.setText(cur.getString(2));
		op2.setText(cur.getString(3));
		op3.setText(cur.getString(4));
		op4.setText(cur.getString(5));
		op1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mark counts only when the chosen option's text equals column 6 exactly.
				if (cur.getString(6).equals(op1.getText().toString())) {
					mark++;
				}
				marker();
			}
		});
		op2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cur.getString(6).equals(op2.getText().toString())) {
					mark++;
				}
				marker();
			}
		});
		op3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cur.getString(6).equals(op3.getText().toString())) {
					mark++;
				}
				marker();
			}
		});
		op4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cur.getString(6).equals(op4.getText().toString())) {
					mark++;
				}
				marker();
			}
		});
	}

	/**
	 * Runs after every answer. Reaching 11 marks opens the pass dialog, and the 14th answer opens
	 * the fail dialog unless the test was passed.
	 */
	protected void marker() {
		if (mark >= 11) {
			dialogbox("win");
		}
		element++;
		if (element >= 14 && mark < 11) {
			isTestOver = true;
			dialogbox("fail");
		}
		// The cursor moves on to the next drawn position, which always lies within the rows.
		if (al.get(element) < cur.getCount()) {
			cur.moveToPosition(al.get(element));
			filldata();
		}
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		cur.close();
		db.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.book_test, menu);
		return true;
	}
}
