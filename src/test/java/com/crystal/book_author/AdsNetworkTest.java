/*
 * Covers the network side under Robolectric: the splash screen with cached ids, with a failing ids
 * server and with no network; the banner failure that fetches the ids again; and the registration
 * POST. Each test that starts a server keeps it in server, so that stop() shuts it down
 * afterwards. The server appends one line per request to seen, which lets a test assert exactly
 * which calls were made.
 */
package com.crystal.book_author;

import static com.crystal.book_author.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsNetworkTest {
	HttpServer server;
	List<String> seen = new ArrayList<String>();

	@After
	public void stop() {
		// Some tests never start a server, for example the offline test and the first case of the
		// failing-server test.
		if (server != null) {
			server.stop(0);
		}
	}

	static Splash_screen splash() {
		return Robolectric.buildActivity(Splash_screen.class).setup().get();
	}

	@Test
	public void splashWithCachedIdsOpensMainAfterItsWaitWithoutAskingTheServer() throws Exception {
		// A working server is up, yet seen must stay empty at the end, which proves that cached
		// ids skip the fetch.
		server = serveIds(adIds(), seen);
		cacheIds("cached-b", "cached-i");
		online(true);
		long start = System.currentTimeMillis();
		Splash_screen splash = splash();
		// Nothing has started yet; the splash screen opens MainActivity only after a wait of at
		// least 2000 ms, measured from before it was built.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		waitFor(() -> splash.isFinishing());
		assertTrue(System.currentTimeMillis() - start >= 2000);
		follow(splash, MainActivity.class);
		assertEquals("Interstitial ad cached-i", ShadowToast.getTextOfLatestToast());
		assertEquals(new ArrayList<String>(), seen);
	}

	/** Runs the splash screen against a failing server: an error toast, nothing cached, main opens. */
	void assertSplashFetchFails(int toasts) {
		Splash_screen splash = splash();
		// The latest dialog is the fetch's progress dialog, and its closing marks the end of the
		// fetch.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals("Some Error Please Try Again..", ShadowToast.getTextOfLatestToast());
		assertFalse(ids().contains("ad_b") || ids().contains("ad_i"));
		follow(splash, MainActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashOnlineWithAFailingIdsServerShowsAnErrorCachesNothingAndOpensMain() throws Exception {
		// Three failures, each adding one toast, and the counts add up within one test: no server
		// at all (1), JSON without the interstitial key (2), and a body that is not JSON (3).
		online(true);
		assertSplashFetchFails(1);
		server = serveIds("{\"b\": \"only-b\"}", seen);
		assertSplashFetchFails(2);
		// Stops the first server before the next one binds the same ids_url port.
		server.stop(0);
		server = serveIds("not json", seen);
		assertSplashFetchFails(3);
	}

	@Test
	public void splashOfflineAsksForTheInternetAndOkCloses() {
		online(false);
		Splash_screen splash = splash();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Book Author", shadowOf(alert).getTitle());
		assertEquals("Please Check Your Internet Connection", shadowOf(alert).getMessage());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued click handling so that the dialog's OK can finish the splash screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	/** Opens a screen whose banner fails (no banner id cached) and waits out the refetch's dialog. */
	static void bannerRefetch() {
		// The empty banner id makes the banner fail. "old-i" shows whether a refetch keeps the old
		// interstitial id or overwrites it.
		cacheIds("", "old-i");
		main();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("Sorry Server Not Responding Please Try Again After Some Time...",
				shadowOf((ProgressDialog) progress).getMessage());
		waitFor(() -> !progress.isShowing());
	}

	@Test
	public void failedBannerRefetchesAndOverwritesBothIds() throws Exception {
		server = serveIds(adIds(), seen);
		bannerRefetch();
		assertEquals("stub-banner-unit", ids().getString("ad_b", null));
		assertEquals("stub-interstitial-unit", ids().getString("ad_i", null));
		assertEquals(1, seen.size());
		assertTrue(seen.get(0).startsWith("GET /ids"));
	}

	@Test
	public void twoFailedBannerLoadsEachCloseTheirRefetchDialog() {
		// A paused executor holds both refetch tasks, so both dialogs are showing at the same
		// time. runAll then checks that each task closes its own dialog.
		PausedExecutorService refetches = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(refetches);
		cacheIds("", "old-i");
		main().mAdView.loadAd(new AdRequest.Builder().build());
		shadowOf(Looper.getMainLooper()).idle();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		assertEquals(2, dialogs.size());
		refetches.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialogs.get(0).isShowing() || dialogs.get(1).isShowing());
	}

	@Test
	public void failedRefetchKeepsTheOldIds() {
		// No server is started here, so the refetch fails and neither id changes.
		bannerRefetch();
		assertEquals("", ids().getString("ad_b", null));
		assertEquals("old-i", ids().getString("ad_i", null));
	}

	@Test
	public void registerPostsTheSixFieldsAndReturnsTheAnswer() throws Exception {
		// Port 0 takes any free port, and registerURL is pointed at it.
		server = serve(0, "{\"Success\":1}", seen);
		UserFunctions user = new UserFunctions();
		user.registerURL = "http://localhost:" + server.getAddress().getPort() + "/register.php";
		assertEquals("{\"Success\":1}", user.register("Ann Lee", "id-1", "push&1", "android", "key", "Book Author"));
		// URLEncoder's form encoding: the space becomes "+" and "&" inside a value becomes "%26".
		// The six pairs arrive in the order they were passed.
		assertEquals(Arrays.asList("POST /register.php Name=Ann+Lee&Id=id-1&PushId=push%261&Type=android"
				+ "&AppKey=key&AppName=Book+Author"), seen);
	}
}
