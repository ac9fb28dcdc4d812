/*
 * Shows one favourite question at a time with its four options, highlights the correct option and
 * reads the question aloud. onCreate scans every row of the questions table and keeps the
 * first-column ids that are keys in the favourites preferences; pos, parsed from the "word" extra,
 * indexes that list. Each id minus one is used as the cursor position, which assumes ids start at
 * 1 and follow row order. filldata then shows and speaks that row and set_color_image marks its
 * answer. Prev and next move pos through the list, like toggles the favourite key, and share sends
 * the question text.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class Detail_favourite_ques extends Activity {

	TextView tv_ques, op1, op2, op3, op4;
	Button prev, next, share, like;
	ImageView img1, img2, img3, img4;
	Cursor cur;
	SQLiteDatabase db;
	SharedPreferences sp,shp;
	dbhelper adb;
	/**
	 * Favourite ids as text, in table order; pos indexes this list, not the cursor.
	 */
	ArrayList<String> fav_ques;
	/**
	 * pos runs from 0 to fav_ques.size() - 1, and the prev and next buttons turn off at those
	 * ends.
	 */
	int pos, newPos;
	/**
	 * Used both by onInit and by every filldata call, so it must exist before filldata first runs.
	 */
	TextToSpeech speak;
	AdView mAdView;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_favourite_ques);

		tv_ques = (TextView) findViewById(R.id.textView_questions);

		ActionBar actionBar=getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(0,86,140)));
		actionBar.setTitle(Html.fromHtml("<font color='#ffcc00'>"+"Detail Favourite Question "+"</font>"));
		
				// The banner's ad unit id comes from the "adids" preferences under "ad_b", with an
				// empty string when it is absent.
				shp=getSharedPreferences("adids", MODE_PRIVATE);
				LinearLayout ll;
			    ll=(LinearLayout)findViewById(R.id.llads);
				mAdView= new AdView(this);
				mAdView.setAdUnitId(shp.getString("ad_b", ""));
				mAdView.setAdSize(AdSize.SMART_BANNER);
				mAdView.setAdListener(new ToastAdListener(this));
				mAdView.loadAd(new AdRequest.Builder().build());
				ll.addView(mAdView);


		op1 = (TextView) findViewById(R.id.tv_ans1);
		op2 = (TextView) findViewById(R.id.tv_ans2);
		op3 = (TextView) findViewById(R.id.tv_ans3);
		op4 = (TextView) findViewById(R.id.tv_ans4);

		prev = (Button) findViewById(R.id.button_pre);
		next = (Button) findViewById(R.id.button_next);
		share = (Button) findViewById(R.id.button_share);
		like = (Button) findViewById(R.id.button_like);

		img1 = (ImageView) findViewById(R.id.image1);
		img2 = (ImageView) findViewById(R.id.image2);
		img3 = (ImageView) findViewById(R.id.image3);
		img4 = (ImageView) findViewById(R.id.image4);

		// Once the engine is ready, reads out the question and its four options.
		speak=new TextToSpeech(this.getApplicationContext(),new TextToSpeech.OnInitListener() 
		{
			@Override
			public void onInit(int status) 
			{
				if(status!= TextToSpeech.ERROR)
				{
					speak.setLanguage(Locale.ENGLISH);
					// filldata runs in onCreate, possibly before the engine is ready, so the
					// current question is spoken again here once initialisation succeeds.
					speak.speak(tv_ques.getText().toString()+ " 1 for " + op1.getText().toString() + " 2 for " + op2.getText().toString() + " 3 for " + op3.getText().toString() + " 4 for " + op4.getText().toString(),TextToSpeech.QUEUE_FLUSH, null);
				}
			}
		});

		// Only the handle returned by dbhelper below is queried; this one is closed at once.
		db=openOrCreateDatabase(getResources().getString(R.string.dummy_db_name), SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.close();
		// A question counts as a favourite when its id is a key in this file; the stored value is
		// never read.
		sp = getSharedPreferences(getResources().getString(R.string.sharedpreference_name), Context.MODE_APPEND);

		dbhelper adb=new dbhelper(Detail_favourite_ques.this, getResources().getString(R.string.db_name));
		db=adb.openDatabase();

		Intent i=getIntent();
		// A missing extras bundle, or text that is not an integer, throws here and stops onCreate.
		pos = Integer.parseInt(i.getExtras().getString("word"));

		cur=db.rawQuery("select * from questions",null);

		fav_ques=new ArrayList<String>();

		// The fresh cursor starts before the first row, so moveToNext visits every row once.
		while(cur.moveToNext())
		{
			if(sp.contains(cur.getString(0)))
			{
				fav_ques.add(cur.getString(0));
			}
		}

		// Example: fav_ques = ["3", "7"] and pos = 1 give id 7 and cursor position 6. An empty
		// list or an out-of-range pos throws here.
		cur.moveToPosition(Integer.parseInt(fav_ques.get(pos))-1);
		filldata();
		if(sp.contains(cur.getString(0)))
		{
			like.setBackgroundResource(R.drawable.ic_detail_favorite);
		}
		else
		{
			like.setBackgroundResource(R.drawable.ic_detail_unfavorite);
		}


		// The first favourite has prev off and the last has next off.
		if(pos <=0)
		{
			prev.setEnabled(false);
		}

		// With a single favourite, pos = 0 and size - 1 = 0, so both prev and next start disabled.
		if(pos >=fav_ques.size()-1)
		{
			next.setEnabled(false);
		}

		set_color_image();


		prev.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// pos stops at 0, where prev turns off.
				if(pos > 0)
				{
					pos--;
					if(!next.isEnabled())
					{
						next.setEnabled(true);
					}
				}
				if(pos <= 0)
				{
					prev.setEnabled(false);
				}

				try 
				{
					// moveToPosition returns false for an out-of-range position, leaving the
					// screen unchanged; a non-numeric id throws and is ignored by the empty catch.
					if (cur.moveToPosition(Integer.parseInt(fav_ques.get(pos))-1) && !cur.isAfterLast() && !cur.isBeforeFirst()) 
					{
						filldata();
						set_color_image();
						if(sp.contains(cur.getString(0)))
						{
							like.setBackgroundResource(R.drawable.ic_detail_favorite);
						}
						else
						{
							like.setBackgroundResource(R.drawable.ic_detail_unfavorite);
						}

					}
				} 
				catch (Exception e) 
				{

				}
			}
		});

		next.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View arg0) 
			{
				// pos stops at the last favourite, where next turns off.
				if(pos < fav_ques.size()-1)
				{
					pos++;
					if(!prev.isEnabled())
					{
						prev.setEnabled(true);
					}

				}
				if(pos >= fav_ques.size()-1)
				{
					next.setEnabled(false);
				}

				try 
				{
					if (cur.moveToPosition(Integer.parseInt(fav_ques.get(pos))-1) && !cur.isAfterLast() && !cur.isBeforeFirst()) 
					{
						filldata();
						set_color_image();
						if(sp.contains(cur.getString(0)))
						{
							like.setBackgroundResource(R.drawable.ic_detail_favorite);
						}
						else
						{
							like.setBackgroundResource(R.drawable.ic_detail_unfavorite);
						}

					}
				} catch (Exception e) {

				}
			}
		});					 	           


		like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) 
			{
				// This local handle shadows the field but opens the same preferences file.
				SharedPreferences sp=getSharedPreferences(getResources().getString(R.string.sharedpreference_name), Context.MODE_APPEND);

				SharedPreferences.Editor edit=sp.edit();
				
				// Removing a favourite returns to the Favourite_ques list, because this question
				// no longer belongs in the browsed set. finish() does not end this method, so the
				// commit below still runs.
				if(sp.contains(cur.getString(0)))
				{
					edit.remove(cur.getString(0));
					like.setBackgroundResource(R.drawable.ic_detail_unfavorite);
					Intent intent=new Intent(Detail_favourite_ques.this,Favourite_ques.class);
					startActivity(intent);
					finish();
				}
				else
				{
					// Only the key's presence matters; "yes" is never compared.
					edit.putString(cur.getString(0), "yes");
					like.setBackgroundResource(R.drawable.ic_detail_favorite);
				}
				edit.commit();
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the question text is shared, not its options or answer.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				share.putExtra(Intent.EXTRA_SUBJECT,"Title Of The Post");
				share.putExtra(Intent.EXTRA_TEXT,	tv_ques.getText().toString());
				startActivity(Intent.createChooser(share, "Share link!"));
			}
		});
	}

	/**
	 * Compares each option column (2 to 5) with the answer column (6); the first match is drawn
	 * blue with the checked image, and the others are drawn yellow and unchecked. If no option
	 * matches, the colours and images stay as they were for the previous question.
	 */
	protected void set_color_image() 
	{
		if (cur.getString(2).equals(cur.getString(6))) 
		{
			op1.setTextColor(Color.BLUE);
			op2.setTextColor(Color.YELLOW);
			op3.setTextColor(Color.YELLOW);
			op4.setTextColor(Color.YELLOW);

			img1.setImageResource(R.drawable.chacked);
			img2.setImageResource(R.drawable.unchacked);
			img3.setImageResource(R.drawable.unchacked);
			img4.setImageResource(R.drawable.unchacked);
		}
		else if (cur.getString(3).equals(cur.getString(6))) 
		{
			op2.setTextColor(Color.BLUE);
			op1.setTextColor(Color.YELLOW);
			op3.setTextColor(Color.YELLOW);
			op4.setTextColor(Color.YELLOW);

			img1.setImageResource(R.drawable.unchacked);
			img2.setImageResource(R.drawable.chacked);
			img3.setImageResource(R.drawable.unchacked);
			img4.setImageResource(R.drawable.unchacked);
		} 
		else if (cur.getString(4).equals(cur.getString(6))) 
		{
			op3.setTextColor(Color.BLUE);
			op1.setTextColor(Color.YELLOW);
			op2.setTextColor(Color.YELLOW);
			op4.setTextColor(Color.YELLOW);

			img1.setImageResource(R.drawable.unchacked);
			img2.setImageResource(R.drawable.unchacked);
			img3.setImageResource(R.drawable.chacked);
			img4.setImageResource(R.drawable.unchacked);
		} 
		else if (cur.getString(5).equals(cur.getString(6))) 
		{
			op4.setTextColor(Color.BLUE);
			op1.setTextColor(Color.YELLOW);
			op2.setTextColor(Color.YELLOW);
			op3.setTextColor(Color.YELLOW);

			img1.setImageResource(R.drawable.unchacked);
			img2.setImageResource(R.drawable.unchacked);
			img3.setImageResource(R.drawable.unchacked);
			img4.setImageResource(R.drawable.chacked);
		}
	}

	/**
	 * Column 1 holds the question and columns 2 to 5 the options; QUEUE_FLUSH cuts off any reading
	 * still in progress when the user moves to another question.
	 */
	public void filldata()
	{
		tv_ques.setText(cur.getString(1));
		op1.setText(cur.getString(2));
		op2.setText(cur.getString(3));
		op3.setText(cur.getString(4));
		op4.setText(cur.getString(5));

		speak.speak(tv_ques.getText().toString()+ " 1 for " + op1.getText().toString() + " 2 for " + op2.getText().toString() + " 3 for " + op3.getText().toString() + " 4 for " + op4.getText().toString(),TextToSpeech.QUEUE_FLUSH, null);
	}

	@Override
	public void onPause()
	{
		// Speech stops on pause; the engine is kept for when the screen resumes.
		if (speak != null) 
		{
			speak.stop();
		}
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		// shutdown releases the speech engine, which onPause only stopped.
		if (speak != null)
		{
			speak.shutdown();
		}
		// The cursor is closed before the database that produced it.
		cur.close();
		db.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detail_favourite_ques, menu);
		return true;
	}
}
