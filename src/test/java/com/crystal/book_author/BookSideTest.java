/*
 * Walks the book side against the bundled table of 24 rows: the list, stepping through the detail
 * screen, and favourites. @Before caches both ad ids, so the banners start no refetch. A favourite
 * is saved as a preferences key equal to the row's position plus one, so position 1 saves "2".
 * Favourites are always listed in table order, not in the order they were added.
 */
package com.crystal.book_author;

import static com.crystal.book_author.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookSideTest {
	/**
	 * Rows at positions 0, 1, 2 and 23 of the table.
	 */
	static final String FIRST = "Pride and Prejudice - Jane Austen";
	static final String SECOND = "Nineteen Eighty-Four - George Orwell";
	static final String THIRD = "Moby-Dick - Herman Melville";
	static final String LAST = "Mrs Dalloway - Virginia Woolf";

	@Before
	public void banners() {
		cacheIds("b", "i");
	}

	Book_author books() {
		return tap(main(), R.id.btn_books, Book_author.class);
	}

	Book_list list() {
		return tap(books(), R.id.btn_book, Book_list.class);
	}

	Book_que_list detail(int position) {
		Book_list list = list();
		shadowOf((ListView) list.findViewById(R.id.lst_book_list)).performItemClick(position);
		return follow(list, Book_que_list.class);
	}

	/**
	 * Saves the favourites before opening the screen, because the list is built when the screen is
	 * created.
	 */
	Book_favourite favouriteList(String... ids) {
		favour(ids);
		return tap(books(), R.id.btn_favourite, Book_favourite.class);
	}

	@Test
	public void bookAuthorOpensListAndFavourites() {
		Book_author books = books();
		tap(books, R.id.btn_book, Book_list.class);
		tap(books, R.id.btn_favourite, Book_favourite.class);
	}

	@Test
	public void bookListShowsEveryRowInTableOrder() {
		ListView list = (ListView) list().findViewById(R.id.lst_book_list);
		assertEquals(24, list.getAdapter().getCount());
		assertEquals(FIRST, row(list, 0));
		assertEquals(THIRD, row(list, 2));
		assertEquals(LAST, row(list, 23));
	}

	@Test
	public void bookDetailSpeaksStepsFavouritesAndShares() {
		Book_que_list detail = detail(1);
		assertEquals(SECOND, text(detail, R.id.tv_questions));
		// ttsReady fires onInit, and the detail then speaks the row it shows.
		assertEquals(SECOND, ttsReady(detail.speak));
		// After a pause and a resume, tapping next must still speak and the engine must not have
		// been shut down.
		pauseAndResume(detail);
		detail.findViewById(R.id.btn_next).performClick();
		assertEquals(THIRD, text(detail, R.id.tv_questions));
		assertEquals(THIRD, shadowOf(detail.speak).getLastSpokenText());
		assertFalse(shadowOf(detail.speak).isShutdown());
		detail.findViewById(R.id.btn_prev).performClick();
		assertEquals(SECOND, text(detail, R.id.tv_questions));

		View favourite = detail.findViewById(R.id.btn_favourite_ques);
		assertEquals(R.drawable.ic_detail_unfavorite, icon(favourite));
		favourite.performClick();
		// Position 1 is saved under key "2".
		assertTrue(favourites().contains("2"));
		assertEquals(R.drawable.ic_detail_favorite, icon(favourite));
		favourite.performClick();
		assertFalse(favourites().contains("2"));
		assertEquals(R.drawable.ic_detail_unfavorite, icon(favourite));

		detail.findViewById(R.id.btn_share).performClick();
		// The share text is the row's text alone.
		assertShared(detail, SECOND);
	}

	@Test
	public void bookDetailTurnsPrevAndNextOffAtTheEnds() {
		Book_que_list first = detail(0);
		assertFalse(first.findViewById(R.id.btn_prev).isEnabled());
		assertTrue(first.findViewById(R.id.btn_next).isEnabled());
		Book_que_list last = detail(23);
		assertEquals(LAST, text(last, R.id.tv_questions));
		assertFalse(last.findViewById(R.id.btn_next).isEnabled());
		// Stepping back from the last row turns next on again.
		last.findViewById(R.id.btn_prev).performClick();
		assertTrue(last.findViewById(R.id.btn_next).isEnabled());
	}

	@Test
	public void bookFavouritesListTheFavouritedRowsInTableOrderOrSayThereAreNone() {
		// Added as "3" then "1", but listed as FIRST then THIRD, which is table order.
		Book_favourite favourite = favouriteList("3", "1");
		ListView list = (ListView) favourite.findViewById(R.id.lst_fav);
		assertEquals(View.GONE, favourite.findViewById(R.id.textView_no_fav).getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(FIRST, row(list, 0));
		assertEquals(THIRD, row(list, 1));

		// Tapping a row opens Favourite on that row and finishes the list.
		shadowOf(list).performItemClick(1);
		Favourite shown = follow(favourite, Favourite.class);
		assertTrue(favourite.isFinishing());
		assertEquals(THIRD, text(shown, R.id.tv_questions));

		// With no favourites, the list is empty and the "no favourites" text is shown.
		favourites().edit().clear().commit();
		Book_favourite none = favouriteList();
		assertEquals(0, ((ListView) none.findViewById(R.id.lst_fav)).getAdapter().getCount());
		assertEquals(View.VISIBLE, none.findViewById(R.id.textView_no_fav).getVisibility());
	}

	@Test
	public void favouriteStepsThroughFavouritesOnlyAndSpeaks() {
		// Favourites 2, 5 and 7: position 1 is row 5. Next jumps to row 7, skipping 6. Two taps on
		// prev from 7 go to 5 and then 2, which is SECOND.
		Book_favourite list = favouriteList("2", "5", "7");
		shadowOf((ListView) list.findViewById(R.id.lst_fav)).performItemClick(1);
		Favourite favourite = follow(list, Favourite.class);
		assertEquals("Great Expectations - Charles Dickens", text(favourite, R.id.tv_questions));
		assertEquals("Great Expectations - Charles Dickens", ttsReady(favourite.speak));
		pauseAndResume(favourite);
		favourite.findViewById(R.id.btn_next).performClick();
		assertEquals("Hamlet - William Shakespeare", text(favourite, R.id.tv_questions));
		assertEquals("Hamlet - William Shakespeare", shadowOf(favourite.speak).getLastSpokenText());
		assertFalse(shadowOf(favourite.speak).isShutdown());
		favourite.findViewById(R.id.btn_prev).performClick();
		favourite.findViewById(R.id.btn_prev).performClick();
		assertEquals(SECOND, text(favourite, R.id.tv_questions));

		favourite.findViewById(R.id.btn_share).performClick();
		assertShared(favourite, SECOND);
	}

	@Test
	public void favouriteUnlikedGoesBackToTheList() {
		// Unliking the row on screen removes its key, finishes the screen and reopens the list,
		// now holding only row 5.
		Book_favourite list = favouriteList("2", "5");
		shadowOf((ListView) list.findViewById(R.id.lst_fav)).performItemClick(0);
		Favourite favourite = follow(list, Favourite.class);
		assertEquals(R.drawable.ic_detail_favorite, icon(favourite.findViewById(R.id.btn_favourite_ques)));
		favourite.findViewById(R.id.btn_favourite_ques).performClick();
		assertFalse(favourites().contains("2"));
		assertTrue(favourite.isFinishing());
		ListView again = (ListView) follow(favourite, Book_favourite.class).findViewById(R.id.lst_fav);
		assertEquals(1, again.getAdapter().getCount());
		assertEquals("Great Expectations - Charles Dickens", row(again, 0));
	}
}
