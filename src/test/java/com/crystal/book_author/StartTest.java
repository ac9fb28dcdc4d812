/*
 * The full online start. With the ids server up, the splash screen fetches both ad ids, caches
 * them and opens MainActivity, whose toast names the fetched interstitial id. Both main buttons
 * then open their screens. After the test, the server is stopped.
 */
package com.crystal.book_author;

import static com.crystal.book_author.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	HttpServer server;

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void splashFetchesIdsThenMainOpensBothSides() throws Exception {
		server = serveIds(adIds(), new ArrayList<String>());
		online(true);
		Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
		// The fetch runs in the background, so the looper is polled until the splash screen starts
		// its next activity.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

		// Both ids come from the served body and replace anything cached before.
		assertEquals("stub-banner-unit", ids().getString("ad_b", null));
		assertEquals("stub-interstitial-unit", ids().getString("ad_i", null));
		assertTrue(splash.isFinishing());
		MainActivity main = follow(splash, MainActivity.class);
		assertEquals("Interstitial ad stub-interstitial-unit", ShadowToast.getTextOfLatestToast());
		tap(main, R.id.btn_books, Book_author.class);
		tap(main, R.id.btn_questions, Book_questions.class);
	}
}
