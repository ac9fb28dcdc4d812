/*
 * Starts the app from the launcher activity that the package manager reports for this package, so
 * no class name is written here. It runs the looper until that activity starts another, then
 * follows it to MainActivity and taps both of its buttons. Each screen's title and button labels
 * are printed. The only checks are those inside follow and waitFor.
 */
package com.crystal.book_author;

import static com.crystal.book_author.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host, Robolectric: `mvn -q test -Dtest=AppStart` launches the manifest's
 * launcher activity online, with the ad-ids stand-in serving, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		HttpServer server = serveIds(adIds(), new ArrayList<String>());
		online(true);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		show(splash);
		// The ids fetch runs on a background thread, so the looper is polled rather than idled
		// once.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		MainActivity main = follow(splash, MainActivity.class);
		show(main);
		show(tap(main, R.id.btn_books, Book_author.class));
		show(tap(main, R.id.btn_questions, Book_questions.class));
		server.stop(0);
	}

	static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": "
				+ (activity.getActionBar() != null ? activity.getActionBar().getTitle() : "(no title bar)"));
		buttons(activity.getWindow().getDecorView());
	}

	/**
	 * A depth-first walk in child order: a Button is printed and not searched further, while any
	 * other ViewGroup is searched through its children.
	 */
	static void buttons(View view) {
		if (view instanceof Button) {
			System.out.println("   [" + ((Button) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				buttons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
