/*
 * Walks the question side: read mode, the timed test and favourite questions. In read mode and
 * favourite detail, the right option is marked in blue with the checked image and the other three
 * in yellow. A favourite question is saved under its position plus one. The test screen's al field
 * holds the drawn order of rows, element is the index of the question on screen, and cur is the
 * cursor on that row; answer() checks all three before each click.
 */
package com.crystal.book_author;

import static com.crystal.book_author.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class QuestionSideTest {
	/**
	 * The spoken form is the question followed by "n for option" for n from 1 to 4.
	 */
	static final String MOBY = "Who wrote Moby-Dick?";
	static final String MOBY_SPOKEN = MOBY + " 1 for Gustave Flaubert 2 for Charles Dickens"
			+ " 3 for Herman Melville 4 for Charlotte Bronte";
	static final String DICKENS = "Who wrote Great Expectations?";

	@Before
	public void banners() {
		cacheIds("b", "i");
	}

	Book_questions questions() {
		return tap(main(), R.id.btn_questions, Book_questions.class);
	}

	/**
	 * answer is a zero-based option index; for Moby-Dick it is 2, Herman Melville.
	 */
	static void assertAnswerMarked(TextView[] options, ImageView[] images, int answer) {
		for (int n = 0; n < 4; n++) {
			assertEquals(n == answer ? Color.BLUE : Color.YELLOW, options[n].getCurrentTextColor());
			assertEquals(n == answer ? R.drawable.chacked : R.drawable.unchacked,
					shadowOf(images[n].getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void bookQuestionsOpensReadTestAndFavourites() {
		Book_questions questions = questions();
		tap(questions, R.id.btn_read_ques, Read_ques_ans.class);
		tap(questions, R.id.btn_test, Book_test.class);
		tap(questions, R.id.btn_ques_favourite, Favourite_ques.class);
	}

	@Test
	public void readQuestionsShowsMarksStepsFavouritesSharesAndGoesBack() {
		Read_ques_ans read = tap(questions(), R.id.btn_read_ques, Read_ques_ans.class);
		ttsReady(read.speak);
		ListView list = (ListView) read.findViewById(R.id.lst_questions);
		assertEquals(24, list.getAdapter().getCount());
		assertEquals(MOBY, row(list, 2));

		// Opens the question inside the same activity, which speaks it and marks the answer.
		shadowOf(list).performItemClick(2);
		assertEquals(MOBY, text(read, R.id.tv_questions));
		assertEquals(MOBY_SPOKEN, shadowOf(read.speak).getLastSpokenText());
		assertAnswerMarked(new TextView[] { read.op1, read.op2, read.op3, read.op4 },
				new ImageView[] { read.iop1, read.iop2, read.iop3, read.iop4 }, 2);
		pauseAndResume(read);
		read.findViewById(R.id.btn_next).performClick();
		assertEquals("Who wrote War and Peace?", text(read, R.id.tv_questions));
		assertFalse(shadowOf(read.speak).isShutdown());
		read.findViewById(R.id.btn_prev).performClick();
		assertEquals(MOBY, text(read, R.id.tv_questions));

		read.findViewById(R.id.btn_favourite_ques).performClick();
		// Position 2 is saved under key "3".
		assertTrue(favourites().contains("3"));
		read.findViewById(R.id.btn_favourite_ques).performClick();
		assertFalse(favourites().contains("3"));
		read.findViewById(R.id.btn_share).performClick();
		// The share text is the question and the four options joined by spaces, without numbers.
		assertShared(read, "Who wrote Moby-Dick? Gustave Flaubert Charles Dickens Herman Melville Charlotte Bronte");

		// The first back returns to the list in this activity; only the second back finishes it.
		read.onBackPressed();
		assertNotNull(read.findViewById(R.id.lst_questions));
		assertFalse(read.isFinishing());
		read.onBackPressed();
		assertTrue(read.isFinishing());
	}

	@Test
	public void readQuestionsTurnsPrevOffOnTheFirstQuestion() {
		Read_ques_ans read = tap(questions(), R.id.btn_read_ques, Read_ques_ans.class);
		shadowOf((ListView) read.findViewById(R.id.lst_questions)).performItemClick(0);
		assertFalse(read.findViewById(R.id.btn_prev).isEnabled());
		assertTrue(read.findViewById(R.id.btn_next).isEnabled());
		read.onBackPressed();
	}

	Book_test test() {
		return tap(questions(), R.id.btn_test, Book_test.class);
	}

	/** Answers the question on screen, rightly or not, after checking it is the next one drawn. */
	static void answer(Book_test test, boolean right) {
		assertEquals((int) test.al.get(test.element), test.cur.getPosition());
		assertEquals("Q" + (test.element + 1) + " : " + test.cur.getString(1), text(test, R.id.tv_questions));
		for (RadioButton option : new RadioButton[] { test.op1, test.op2, test.op3, test.op4 }) {
			if (option.getText().toString().equals(test.cur.getString(6)) == right) {
				option.performClick();
				return;
			}
		}
	}

	/**
	 * Lists the titles of all dialogs shown since the last reset, so a test can require exactly
	 * one.
	 */
	static List<String> dialogTitles() {
		List<String> titles = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			titles.add(String.valueOf(shadowOf(dialog).getTitle()));
		}
		return titles;
	}

	@Test
	public void testPassesAtElevenMarksAndReturnsToMain() {
		Book_test test = test();
		// The pattern accepts the title both before and after the countdown's first tick.
		assertTrue(test.getActionBar().getTitle().toString().matches("Minutes (15:0|14:59) Remaining.."));
		// Eleven right answers do not end the test; running the clock out for 15 minutes then
		// gives the pass dialog.
		for (int n = 0; n < 11; n++) {
			answer(test, true);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		assertEquals(Collections.singletonList("Good Performance"), dialogTitles());
		// Dismissing the result dialog opens MainActivity and finishes the test screen.
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		follow(test, MainActivity.class);
		assertTrue(test.isFinishing());
	}

	@Test
	public void testDrawsEveryRowOnceAndShowsEachDrawnRow() {
		Book_test test = test();
		// Sorted, the drawn rows must equal 0 to 23: each row is drawn exactly once.
		List<Integer> drawn = new ArrayList<Integer>(test.al);
		Collections.sort(drawn);
		List<Integer> rows = new ArrayList<Integer>();
		for (int n = 0; n < 24; n++) {
			rows.add(n);
		}
		assertEquals(rows, drawn);

		// Draws again until row 23 is not first, then swaps it into second place. The second
		// question must then be row 23's, which shows that questions follow al and not table
		// order.
		while (test.al.get(0) == 23) {
			test = test();
		}
		Collections.swap(test.al, 1, test.al.indexOf(23));
		answer(test, true);
		assertEquals("Q2 : Who wrote Mrs Dalloway?", text(test, R.id.tv_questions));
	}

	@Test
	public void testEndsOnTheFourteenthAnswerWithOneDialog() {
		Book_test failed = test();
		// Fourteen wrong answers end the test with a single failure dialog.
		for (int n = 0; n < 14; n++) {
			answer(failed, false);
		}
		assertEquals(Collections.singletonList("Poor Performance"), dialogTitles());

		ShadowDialog.reset();
		Book_test passed = test();
		for (int n = 0; n < 14; n++) {
			// n >= 3 gives 11 right answers out of 14, so mark is 11 and the pass dialog shows.
			answer(passed, n >= 3);
		}
		assertEquals(11, passed.mark);
		assertEquals(Collections.singletonList("Good Performance"), dialogTitles());
	}

	@Test
	public void testTimesOutAfterFifteenMinutes() {
		Book_test test = test();
		// A single right answer at timeout gives the "Time Over" title and the "Time Out" dialog.
		answer(test, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		assertEquals("Time Over!!!!!!", test.getActionBar().getTitle());
		assertEquals(Collections.singletonList("Time Out"), dialogTitles());

		ShadowDialog.reset();
		Book_test passed = test();
		// Setting mark to 11 makes the same timeout show the pass dialog instead.
		passed.mark = 11;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		assertEquals(Collections.singletonList("Good Performance"), dialogTitles());

		ShadowDialog.reset();
		Book_test left = test();
		// Once the screen has been left and destroyed, the timer's end shows no dialog at all.
		left.onBackPressed();
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(left);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		assertEquals(Collections.emptyList(), dialogTitles());
	}

	Favourite_ques favouriteQuestions(String... ids) {
		favour(ids);
		return tap(questions(), R.id.btn_ques_favourite, Favourite_ques.class);
	}

	@Test
	public void favouriteQuestionsListsThemAndOpensOne() {
		// Added as "5" then "3", but listed in table order: MOBY (row 3) first, then DICKENS (row
		// 5).
		Favourite_ques list = favouriteQuestions("5", "3");
		ListView lv = (ListView) list.findViewById(R.id.lst_fav_ques);
		assertEquals(View.GONE, list.findViewById(R.id.textView_no_fav).getVisibility());
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(MOBY, row(lv, 0));
		shadowOf(lv).performItemClick(1);
		assertEquals(DICKENS, text(follow(list, Detail_favourite_ques.class), R.id.textView_questions));
		assertTrue(list.isFinishing());

		favourites().edit().clear().commit();
		assertEquals(View.VISIBLE, favouriteQuestions().findViewById(R.id.textView_no_fav).getVisibility());
	}

	@Test
	public void detailFavouriteShowsStepsSharesAndUnlikes() {
		// Favourites 3, 5 and 6: next steps 3 to 5 to 6, and pre returns to 5 and speaks its
		// options.
		Favourite_ques list = favouriteQuestions("3", "5", "6");
		shadowOf((ListView) list.findViewById(R.id.lst_fav_ques)).performItemClick(0);
		Detail_favourite_ques detail = follow(list, Detail_favourite_ques.class);
		assertEquals(MOBY, text(detail, R.id.textView_questions));
		assertEquals(MOBY_SPOKEN, ttsReady(detail.speak));
		pauseAndResume(detail);
		assertAnswerMarked(new TextView[] { detail.op1, detail.op2, detail.op3, detail.op4 },
				new ImageView[] { detail.img1, detail.img2, detail.img3, detail.img4 }, 2);
		detail.findViewById(R.id.button_next).performClick();
		assertEquals(DICKENS, text(detail, R.id.textView_questions));
		detail.findViewById(R.id.button_next).performClick();
		assertEquals("Who wrote The Old Man and the Sea?", text(detail, R.id.textView_questions));
		detail.findViewById(R.id.button_pre).performClick();
		assertEquals(DICKENS, text(detail, R.id.textView_questions));
		assertEquals(DICKENS + " 1 for Charles Dickens 2 for Miguel de Cervantes 3 for George Orwell"
				+ " 4 for Herman Melville", shadowOf(detail.speak).getLastSpokenText());
		assertFalse(shadowOf(detail.speak).isShutdown());

		detail.findViewById(R.id.button_share).performClick();
		assertShared(detail, DICKENS);
		// Unliking removes key "5", finishes the detail and reopens the favourites list.
		detail.findViewById(R.id.button_like).performClick();
		assertFalse(favourites().contains("5"));
		assertTrue(detail.isFinishing());
		follow(detail, Favourite_ques.class);
	}
}
