/*
 * Robolectric tests that drive real activities against a local content server. Each test serves a
 * fresh copy of the sample content. Tests rewrite files in that copy to change what the server
 * returns, and they go offline by clearing the active network. They then check screens, the
 * drawer, toasts, caches, saved preferences and push registration.
 */
package com.belrador.cropinfo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belrador.cropinfo.activities.AboutThisAppAndCreditsActivity;
import com.belrador.cropinfo.activities.Cropinfo;
import com.belrador.cropinfo.activities.MainActivty;
import com.belrador.cropinfo.activities.PreMainActivity;
import com.belrador.cropinfo.data.Categories;
import com.belrador.cropinfo.fragments.ChooseLanguage;
import com.belrador.cropinfo.fragments.DashboardFragment;
import com.belrador.cropinfo.utils.Constants;
import com.belrador.cropinfo.utils.GcmHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

/** The jobs that download from the content server, on a copy of the sample content. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * The copy belongs to one test, so edits made with write never reach the later tests or the
	 * sample.
	 */
	private File content;
	private ContentServer server;

	/**
	 * A new server is started over new content before every test, and stop ends it afterwards.
	 */
	@Before
	public void serve() throws Exception {
		content = Start.sample();
		server = Start.serve(content);
	}

	@After
	public void stop() {
		server.stop();
	}

	private static Cropinfo app() {
		return (Cropinfo) RuntimeEnvironment.getApplication();
	}

	/**
	 * With no active network, Cropinfo.isOnline returns false, so later downloads take their
	 * offline path.
	 */
	private static void offline() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(content, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static List<String> drawer(Activity main) {
		ListAdapter adapter = ((ListView) main.findViewById(R.id.left_drawer)).getAdapter();
		List<String> names = new ArrayList<String>();
		// An empty list is returned when the drawer has no adapter yet.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.add(((Categories) adapter.getItem(i)).getName());
		}
		return names;
	}

	private static Object shown(Activity main) {
		return ((MainActivty) main).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** The download's failure toast is the latest, and its progress dialog is gone. */
	private static void assertFailureShown() {
		// The text is compared exactly, including the missing space after the first period.
		assertEquals("Some problem occured.Please try later.", ShadowToast.getTextOfLatestToast());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// This passes both when no dialog was ever shown and when the latest one has been
		// dismissed.
		assertFalse(dialog != null && dialog.isShowing());
		// The reset clears the latest toast, so a second check must see a new failure rather than
		// this one again.
		ShadowToast.reset();
	}

	private static boolean drawerOpen(Activity main) {
		return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerVisible(Gravity.START);
	}

	@Test
	public void choosingALanguageShowsItsCropTypesAndDrawerFromTheServerThenFromTheCache() throws Exception {
		// The first choice of language downloads the crop types; the drawer lists Home, the types,
		// then the two fixed pages.
		Activity main = Start.tap(Start.launch(), "English");
		assertEquals(Constants.LANGUAGE_ENGLISH, app().getLanguage());
		assertTrue(Start.texts(main).containsAll(asList("Fruits", "Vegetables")));
		assertEquals(asList("Home", "Fruits", "Vegetables", "About this app", "Credits"), drawer(main));

		Start.tap(main, "Language");
		Start.tap(main, "ಕನ್ನಡ");
		assertEquals(Constants.LANGUAGE_KANNADA, app().getLanguage());
		assertTrue(Start.texts(main).containsAll(asList("ಹಣ್ಣುಗಳು", "ತರಕಾರಿಗಳು")));
		assertEquals(asList("Home", "ಹಣ್ಣುಗಳು", "ತರಕಾರಿಗಳು", "About this app", "Credits"), drawer(main));

		// Going offline only now proves that switching back to English is served from the cache,
		// with no offline toast.
		offline();
		Start.tap(main, "Language");
		Start.tap(main, "English");
		assertTrue(Start.texts(main).contains("Fruits"));
		assertFalse(ShadowToast.showedToast("No Internet Connection Found."));
	}

	@Test
	public void choosingALanguageOfflineWithNothingCachedShowsTheToast() throws Exception {
		// MainActivty is built directly and taken offline, so no language list has been cached
		// yet.
		Activity main = Robolectric.buildActivity(MainActivty.class).setup().get();
		offline();
		Start.tap(main, "English");
		assertEquals("No Internet Connection Found.", ShadowToast.getTextOfLatestToast());
		assertFalse(app().isPresentInCache(Constants.LIST_EN_TAXO_ITEM));
	}

	@Test
	public void aRefusedLoginShowsTheFailureAndCachesNothing() throws Exception {
		Activity main = Start.tap(Start.launch(), "English");
		// The server's account no longer matches the app's login, so every download that needs it
		// fails.
		write("account.json", "{\"username\": \"cropinfo\", \"password\": \"other\"}");
		Start.tap(main, "Fruits");
		assertTrue(shown(main) instanceof DashboardFragment);
		assertFailureShown();
		assertFalse(app().isPresentInCache("1"));

		Start.tap(main, "Language");
		Start.tap(main, "ಕನ್ನಡ");
		// When the Kannada list cannot be fetched, the screen stays on the language chooser.
		assertTrue(shown(main) instanceof ChooseLanguage);
		assertFailureShown();
		assertFalse(app().isPresentInCache(Constants.LIST_KN_TAXO_ITEM));
	}

	@Test
	public void aCropListThatCannotBeReadShowsTheFailureInEitherLanguage() throws Exception {
		// Each list holds one entry that lacks the fields the parser reads; Kannada crop types use
		// their own tids, here 11.
		write("crops_en/1.json", "[{\"node_title\": \"Mango\"}]");
		write("crops_kn/11.json", "[{\"nid\": \"21\"}]");
		Activity main = Start.tap(Start.tap(Start.launch(), "English"), "Fruits");
		assertTrue(shown(main) instanceof DashboardFragment);
		assertFailureShown();
		assertFalse(app().isPresentInCache("1"));

		Start.tap(main, "Language");
		Start.tap(main, "ಕನ್ನಡ");
		Start.tap(main, "ಹಣ್ಣುಗಳು");
		assertTrue(shown(main) instanceof DashboardFragment);
		assertFailureShown();
		assertFalse(app().isPresentInCache("11"));
	}

	@Test
	public void aCropTypeDownloadsItsCropsInTheChosenLanguage() throws Exception {
		Activity main = Start.tap(Start.tap(Start.launch(), "English"), "Fruits");
		assertTrue(Start.texts(main).containsAll(asList("banana", "Mango")));
		// Only the crop type that was opened gets cached, under its tid: "1" is stored and
		// Vegetables' "2" is not.
		assertTrue(app().isPresentInCache("1"));
		assertFalse(app().isPresentInCache("2"));

		Start.tap(main, "Language");
		Start.tap(main, "ಕನ್ನಡ");
		Start.tap(main, "ತರಕಾರಿಗಳು");
		assertTrue(Start.texts(main).contains("ಟೊಮೆಟೊ"));
		assertTrue(app().isPresentInCache("12"));
	}

	@Test
	public void theDrawerOpensACropTypeTheDashboardAndThePagesAndCloses() throws Exception {
		Activity main = Start.tap(Start.tap(Start.launch(), "English"), "Fruits");
		// The same Drawer tap opens the drawer, and choosing an entry closes it again.
		Start.tap(main, "Drawer");
		assertTrue(drawerOpen(main));
		Start.tap(main, "Vegetables");
		assertFalse(drawerOpen(main));
		assertTrue(Start.texts(main).contains("Tomato"));

		Start.tap(main, "Drawer");
		Start.tap(main, "Home");
		assertTrue(Start.texts(main).containsAll(asList("Fruits", "Vegetables")));

		Activity credits = Start.tap(main, "Credits");
		assertTrue(credits instanceof AboutThisAppAndCreditsActivity);
		assertTrue(Start.texts(credits).contains("Credits Content by the horticulture department."));
	}

	@Test
	public void aboutThisAppIsDownloadedSavedAndRefreshed() throws Exception {
		Intent intent = new Intent().putExtra(Constants.PARAMETER_TYPE, "About this app");
		Activity about = Robolectric.buildActivity(AboutThisAppAndCreditsActivity.class, intent).setup().get();
		// The wait gives the page download time to finish before the text is read.
		Start.settle(about, 1500);
		assertTrue(Start.texts(about).get(0).startsWith("About this app Crop information"));

		// Node 149 backs About this app; the new body checks that text with % and # is shown as
		// written.
		write("node/149.html", "<p>New page: 100% #1</p>");
		Start.tap(about, "Refresh");
		assertTrue(Start.texts(about).contains("New page: 100% #1"));

		offline();
		Start.tap(about, "Refresh");
		assertEquals("No Internet Connection Found.", ShadowToast.getTextOfLatestToast());
		// A fresh activity built offline still shows the refreshed text, so the download was saved
		// locally.
		about = Robolectric.buildActivity(AboutThisAppAndCreditsActivity.class, intent).setup().get();
		assertTrue(Start.texts(about).contains("New page: 100% #1"));
	}

	@Test
	public void anUnknownNodeShowsTheFailureAndSavesNothing() throws Exception {
		// Node 150 backs Credits; removing it makes the download fail.
		new File(content, "node/150.html").delete();
		Intent intent = new Intent().putExtra(Constants.PARAMETER_TYPE, "Credits");
		Activity credits = Robolectric.buildActivity(AboutThisAppAndCreditsActivity.class, intent).setup().get();
		Start.settle(credits, 1500);
		assertEquals(asList("Credits", "Refresh"), Start.texts(credits));
		assertFailureShown();
		// The page is saved under its type name in default preferences, and a failure writes
		// nothing.
		assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(app()).contains("Credits"));
	}

	@Test
	public void refreshDownloadsTheScreenAgainAndTheBarOpensTheChooserAndDrawer() throws Exception {
		Activity main = Start.tap(Start.launch(), "English");
		// Replaces the crop types with the single type "Fresh fruits" (tid 1), which Refresh must
		// pick up.
		write("taxonomy_en.json", "[{\"tid\": \"1\", \"taxonomy_term_data_name\": \"Fresh fruits\", \"taxonomy image\": \"\"}]");
		Start.tap(main, "Refresh");
		assertTrue(Start.texts(main).contains("Fresh fruits"));
		assertFalse(Start.texts(main).contains("Vegetables"));

		Start.tap(main, "Fresh fruits");
		// Crop list 1 now has the contents of list 2, so refreshing the open type shows Tomato
		// instead of Mango.
		write("crops_en/1.json", new String(Files.readAllBytes(new File(content, "crops_en/2.json").toPath()),
				StandardCharsets.UTF_8));
		Start.tap(main, "Refresh");
		assertTrue(Start.texts(main).contains("Tomato"));
		assertFalse(Start.texts(main).contains("Mango"));

		offline();
		Start.tap(main, "Refresh");
		// Refresh's offline toast is checked without a final period, unlike the chooser's toast.
		assertEquals("No Internet Connection Found", ShadowToast.getTextOfLatestToast());

		Start.tap(main, "Drawer");
		assertTrue(drawerOpen(main));
		Start.tap(main, "Drawer");
		assertFalse(drawerOpen(main));
		Start.tap(main, "Language");
		assertTrue(Start.texts(main).containsAll(asList("English", "ಕನ್ನಡ")));
	}

	@Test
	public void theFirstStartRegistersForPushAndLaterStartsSkipIt() throws Exception {
		PreMainActivity splash = Robolectric.buildActivity(PreMainActivity.class).setup().get();
		// Polls up to 40 times, 100 ms apart, for the registration flag that the first start
		// saves.
		for (int i = 0; i < 40 && !splash.getPreferences(0).contains(Constants.GCM_IS_REGISTERED); i++) {
			Start.settle(null, 100);
		}
		assertTrue(splash.getPreferences(0).getBoolean(Constants.GCM_IS_REGISTERED, false));
		File registrations = new File(content, "registrations.txt");
		List<String> lines = Files.readAllLines(registrations.toPath());
		assertEquals(1, lines.size());
		// Exactly one registration was appended, as a JSON line with a token and type "android".
		assertTrue(lines.get(0).matches("\\{\"token\":\"000000000000:[-0-9a-f]+\",\"type\":\"android\"\\}"));

		Robolectric.buildActivity(PreMainActivity.class).setup();
		Start.settle(null, 1500);
		// A second start finds the flag set and sends nothing, so the count stays at one.
		assertEquals(1, Files.readAllLines(registrations.toPath()).size());

		// Calling activateGCM directly sends a registration without checking the flag, which adds
		// a second line.
		new GcmHelper(splash, splash.getString(R.string.gcm_project_id), splash.getString(R.string.gcm_server_url),
				null).activateGCM();
		Start.settle(null, 1500);
		assertEquals(2, Files.readAllLines(registrations.toPath()).size());
	}

	@Test
	public void aWrongLoginOrARefusedRegistrationLeavesPushUnregistered() throws Exception {
		write("account.json", "{\"username\": \"cropinfo\", \"password\": \"other\"}");
		PreMainActivity splash = Robolectric.buildActivity(PreMainActivity.class).setup().get();
		Start.settle(null, 2000);
		assertFalse(splash.getPreferences(0).contains(Constants.GCM_IS_REGISTERED));
		assertFalse(new File(content, "registrations.txt").exists());

		Files.copy(new File("stubs/sample/account.json").toPath(), new File(content, "account.json").toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// A directory in place of the file means the server cannot append a registration, so the
		// flag must stay unset even with a valid login.
		new File(content, "registrations.txt").mkdir();
		splash = Robolectric.buildActivity(PreMainActivity.class).setup().get();
		Start.settle(null, 2000);
		assertFalse(splash.getPreferences(0).contains(Constants.GCM_IS_REGISTERED));
	}
}
