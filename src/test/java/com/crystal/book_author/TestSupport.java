package com.crystal.book_author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the tests and AppStart share: the servers, the network, and following the app's taps. */
final class TestSupport {

	/** The ids that the ad-ids stand-in serves (see README). */
	static String adIds() throws IOException {
		// The path is relative to the working directory, so tests must run from the project root.
		return new String(Files.readAllBytes(Paths.get("stubs/ad_ids.json")), StandardCharsets.UTF_8);
	}

	/** Serves body at ids_url's port, recording "METHOD uri body" of each request in seen. */
	static HttpServer serveIds(String body, List<String> seen) throws IOException {
		// The app's own ids_url gives the port, so the app reaches this server. The path is
		// ignored, since "/" answers every path.
		int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.ids_url)).getPort();
		return serve(port, body, seen);
	}

	static HttpServer serve(int port, String body, List<String> seen) throws IOException {
		// Port 0 takes any free port, as the register test does. A backlog of 0 uses the system
		// default.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			// The whole request body is read before answering. An entry looks like "GET /ids "
			// with an empty body.
			seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] answer = body.getBytes(StandardCharsets.UTF_8);
			// The exact length is sent, so the client reads a fixed-size body.
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** The ad ids that Splash_screen and ToastAdListener cache. */
	static SharedPreferences ids() {
		// Mode 0 is MODE_PRIVATE, and "adids" is the same file that MainActivity reads.
		return RuntimeEnvironment.getApplication().getSharedPreferences("adids", 0);
	}

	/** Caches ad ids as Splash_screen does, so that banners load and start no refetch. */
	static void cacheIds(String banner, String interstitial) {
		// commit writes at once, so the next activity sees the ids.
		ids().edit().putString("ad_b", banner).putString("ad_i", interstitial).commit();
	}

	static void online(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// Both states report Wi-Fi; only connected or disconnected differs.
		shadowOf(cm).setActiveNetworkInfo(connected
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
						0, true, NetworkInfo.State.CONNECTED)
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
						0, true, NetworkInfo.State.DISCONNECTED));
	}

	/** Runs the main looper until done holds, while background work goes on; fails after 10 s. */
	static void waitFor(BooleanSupplier done) {
		// Uses real time, so background threads make progress. Main-thread work is run between
		// checks, 20 ms apart.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** Opens the activity that from started last, as the system would, and checks its class. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// Takes and removes the newest started intent, so a second call gets the one before it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume before returning.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static <T extends Activity> T tap(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		return follow(from, cls);
	}

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Leaves the activity for a moment and comes back, as opening the share chooser does. */
	static void pauseAndResume(Activity activity) {
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnResume(activity);
	}

	/** Plays the engine's part: it calls onInit once it is ready. */
	static String ttsReady(TextToSpeech tts) {
		// Returns what the init listener spoke, or null if it spoke nothing.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return shadowOf(tts).getLastSpokenText();
	}

	static SharedPreferences favourites() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(
				RuntimeEnvironment.getApplication().getString(R.string.sharedpreference_name), 0);
	}

	static void favour(String... ids) {
		for (String id : ids) {
			// Any value marks a favourite. The key is the 1-based row id.
			favourites().edit().putString(id, "yes").commit();
		}
	}

	/** The drawable resource that a button shows as its background. */
	static int icon(View button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	static void assertShared(Activity from, String text) {
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing goes through a chooser that wraps an ACTION_SEND intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String row(ListView list, int position) {
		// Builds a fresh row view, so the text is read whatever the list's layout or scroll.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.questions))
				.getText().toString();
	}
}
