package com.belrador.cropinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import server.ContentServer;

/**
 * Starts the app under Robolectric as a phone's launcher would, with the stand-in content server
 * serving a copy of stubs/sample on this machine, and prints each screen. -Dtaps="English,Fruits"
 * taps through the app: a text on screen, or Back, Refresh, Language or Drawer.
 * The tests drive the app through the same calls.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ContentServer server = serve(sample());
		try {
			Activity activity = launch();
			System.out.println(screen(activity));
			for (String tap : System.getProperty("taps", "").split(",")) {
				if (tap.trim().length() > 0) {
					System.out.println("> " + tap.trim());
					activity = tap(activity, tap.trim());
					System.out.println(screen(activity));
				}
			}
		} finally {
			server.stop();
		}
	}

	/** A copy of stubs/sample in a new folder. */
	public static File sample() throws IOException {
		final Path from = new File("stubs/sample").toPath();
		final Path to = Files.createTempDirectory("content");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				if (file.toFile().isFile()) {
					Files.createDirectories(to.resolve(from.relativize(file)).getParent());
					Files.copy(file, to.resolve(from.relativize(file)));
				}
			}
		}
		return to.toFile();
	}

	/** The content server on port 443, which stubs/hosts gives the app's hosts. */
	public static ContentServer serve(File content) throws Exception {
		ContentServer server = new ContentServer(content, 443);
		server.start();
		return server;
	}

	/** Opens the launcher activity, and the activity that its splash opens. */
	public static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.belrador.cropinfo");
		Activity splash = open(intent);
		System.out.println(screen(splash));
		for (int i = 0; i < 40 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
			settle(null, 50);
		}
		return next(splash);
	}

	/**
	 * Runs the main looper for about the given time, while background work goes on, and draws
	 * frames of the activity's views as a screen would, so that their animations move on.
	 */
	public static void settle(Activity activity, int millis) throws InterruptedException {
		for (int waited = 0; waited < millis; waited += 25) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			if (activity != null) {
				frame(activity.getWindow().getDecorView());
			}
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void frame(View view) {
		view.computeScroll();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				frame(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** The activity started last, or this one. */
	static Activity next(Activity activity) throws Exception {
		Intent started = null;
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			started = intent;
		}
		if (started == null) {
			return activity;
		}
		Activity next = open(started);
		settle(next, 100);
		return next;
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity(Activity.class.getClassLoader()
				.loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** Taps a text on screen, or the action bar's Refresh, Language or Drawer, or Back. */
	public static Activity tap(Activity activity, String what) throws Exception {
		if (what.equals("Back")) {
			activity.onBackPressed();
		} else if (what.equals("Refresh") || what.equals("Language") || what.equals("Drawer")) {
			int id = what.equals("Refresh") ? R.id.action_refresh : what.equals("Language")
					? R.id.english : android.R.id.home;
			activity.onOptionsItemSelected(new RoboMenuItem(id));
		} else {
			View view = find(activity.getWindow().getDecorView(), what);
			if (view == null) {
				throw new AssertionError("No \"" + what + "\" on screen:\n" + screen(activity));
			}
			click(view);
		}
		settle(activity, 1500);
		return next(activity);
	}

	private static void click(View view) {
		for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
			ViewParent parent = child.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(child);
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				return;
			}
			if (child.isClickable()) {
				child.performClick();
				return;
			}
		}
	}

	private static View find(View view, String text) {
		if (view.getVisibility() == View.GONE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
				|| text.equals(view.getContentDescription())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts on screen: shown text views and web pages. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
			texts.add(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ")
					.replaceAll("\\s+", " ").trim());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	static String screen(Activity activity) {
		String shown = activity.getClass().getSimpleName();
		if (activity instanceof ActionBarActivity) {
			Fragment fragment = ((ActionBarActivity) activity).getSupportFragmentManager()
					.findFragmentById(R.id.fragment_container);
			shown += fragment == null ? "" : " / " + fragment.getClass().getSimpleName();
		}
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		if (drawer != null && drawer.isDrawerVisible(Gravity.START)) {
			shown += " + drawer";
		}
		return "== " + shown + (activity.isFinishing() ? " (finished)" : "") + "\n" + texts(activity)
				+ (ShadowToast.getLatestToast() == null ? "" : "\ntoast: " + ShadowToast.getTextOfLatestToast());
	}
}
