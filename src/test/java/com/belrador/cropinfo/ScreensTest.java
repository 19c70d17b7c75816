/*
 * Robolectric tests that run fully offline on data cached before each test, so every screen must
 * be built from the cache. They check crop sorting, both languages' crop screens and the section
 * list. They also cover section paging, back handling, and lifecycle behaviour including leaving
 * the bus. The last test covers the screen for a pushed message.
 */
package com.belrador.cropinfo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belrador.cropinfo.activities.Cropinfo;
import com.belrador.cropinfo.activities.MainActivty;
import com.belrador.cropinfo.activities.NotificationActivity;
import com.belrador.cropinfo.activities.PreMainActivity;
import com.belrador.cropinfo.data.Categories;
import com.belrador.cropinfo.data.CropinfoItemKn;
import com.belrador.cropinfo.events.TaxonomyDownloadEvent;
import com.belrador.cropinfo.fragments.ChooseLanguage;
import com.belrador.cropinfo.fragments.DashboardFragment;
import com.belrador.cropinfo.fragments.DetailedFragment;
import com.belrador.cropinfo.fragments.SpecificCategory;
import com.belrador.cropinfo.fragments.SpecificItem;
import com.belrador.cropinfo.fragments.SpecificItemKn;
import com.belrador.cropinfo.services.Parser;
import com.belrador.cropinfo.utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The screens that follow a download, offline on cached crops, and the pushed message. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The controller is kept so that tests can drive pause, resume and destroy themselves.
	 */
	private ActivityController<MainActivty> controller;
	private MainActivty main;

	/** Caches the sample's English fruits, one crop with nothing filled, a crop type with no crops and a Kannada fruit. */
	@Before
	public void cacheCrops() throws Exception {
		Cropinfo app = (Cropinfo) RuntimeEnvironment.getApplication();
		// Copies the first sample crop's keys into a new entry whose values are all null except
		// the title "Empty crop".
		JSONArray crops = new JSONArray(new String(Files.readAllBytes(new File("stubs/sample/crops_en/1.json")
				.toPath()), StandardCharsets.UTF_8));
		JSONObject empty = new JSONObject();
		for (Iterator<String> keys = crops.getJSONObject(0).keys(); keys.hasNext();) {
			empty.put(keys.next(), JSONObject.NULL);
		}
		crops.put(empty.put("node_title", "Empty crop"));
		// Parsing the extended list caches the three English fruits under tid "1".
		new Parser(app).getListCIItems("1", crops.toString());
		// Flowers (tid 3) is cached as an empty list, so it counts as present but has no crops.
		app.getCache().saveDataToCacheMemory("3", new ArrayList<Object>());
		app.getCache().saveDataToCacheMemory(Constants.LIST_EN_TAXO_ITEM,
				asList(new Categories("Fruits", 1, ""), new Categories("Flowers", 3, "")));
		CropinfoItemKn mango = new CropinfoItemKn();
		mango.setNode_title("ಮಾವು");
		mango.setBody("<p>ಮಾವು ಹಣ್ಣು</p>");
		app.getCache().saveDataToCacheMemory("11", asList(mango));
		app.getCache().saveDataToCacheMemory(Constants.LIST_KN_TAXO_ITEM, asList(new Categories("ಹಣ್ಣುಗಳು", 11, "")));
		// The network is cleared before the activity is built, so nothing is downloaded.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		controller = Robolectric.buildActivity(MainActivty.class).setup();
		main = controller.get();
	}

	private Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private List<String> sections() {
		ListAdapter adapter = ((ListView) main.findViewById(R.id.listView_cropItemInfo)).getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The section list's items are plain title strings.
			titles.add((String) adapter.getItem(i));
		}
		return titles;
	}

	@Test
	public void theCropListIsSortedIgnoringCaseAndOpensEachLanguagesCrop() throws Exception {
		Start.tap(Start.tap(main, "English"), "Fruits");
		assertTrue(shown() instanceof SpecificCategory);
		List<String> texts = Start.texts(main);
		// The ignore-case order puts "banana" first; plain String order would put both capitalised
		// titles before it.
		assertEquals(asList("banana", "Empty crop", "Mango"), texts.subList(0, 3));
		Start.tap(main, "Mango");
		assertTrue(shown() instanceof SpecificItem);

		Start.tap(main, "Language");
		Start.tap(main, "ಕನ್ನಡ");
		Start.tap(main, "ಹಣ್ಣುಗಳು");
		Start.tap(main, "ಮಾವು");
		assertTrue(shown() instanceof SpecificItemKn);
		// The texts are the title view, the body's text and the title on the action bar.
		assertEquals(asList("ಮಾವು", "ಮಾವು ಹಣ್ಣು", "ಮಾವು"), Start.texts(main).subList(0, 3));
	}

	@Test
	public void aCropTypeWithNoCropsShowsTheToast() throws Exception {
		Start.tap(Start.tap(main, "English"), "Flowers");
		assertTrue(shown() instanceof SpecificCategory);
		assertEquals("There are no article in this section.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCropListsItsFilledSectionsWithReadableTitles() throws Exception {
		Start.tap(Start.tap(Start.tap(main, "English"), "Fruits"), "Mango");
		// Only sections with content are listed, in a fixed order; the empty crop lists none and
		// shows a toast.
		assertEquals(asList("Scientific Name & Family", "Introduction", "Varieties", "Soil & Climate",
				"Irrigation", "Plant Protection", "Harvesting"), sections());
		Start.tap(main, "Back");
		Start.tap(main, "Empty crop");
		assertEquals(0, sections().size());
		assertEquals("Crop item will be available soon.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSectionShowsItsTextAndMovesToItsNeighbours() throws Exception {
		Start.tap(Start.tap(Start.tap(main, "English"), "Fruits"), "Mango");
		Start.tap(main, "Scientific Name & Family");
		assertTrue(shown() instanceof DetailedFragment);
		// The detail shows the section title, its text (name and family joined by " , ") and the
		// crop name on the bar.
		assertEquals(asList("Scientific Name & Family", "Mangifera indica , Anacardiaceae", "Mango"),
				Start.texts(main));
		// Previous on the first section only shows a toast, and Next on the last section does the
		// same.
		Start.tap(main, "Previous");
		assertEquals("Please press next button to go back or choose slide menu on the top left corner.",
				ShadowToast.getTextOfLatestToast());
		Start.tap(main, "Next");
		assertEquals("Introduction", Start.texts(main).get(0));

		Start.tap(main, "Home");
		Start.tap(main, "Irrigation");
		assertEquals(asList("Irrigation", "Water young plants every week in the dry months.", "Micro Irrigation",
				"Drip irrigation saves half the water.", "Mango"), Start.texts(main));
		Start.tap(main, "Next");
		// Plant Protection sits between Irrigation and Harvesting, so two Next taps reach
		// Harvesting.
		Start.tap(main, "Next");
		assertEquals("Harvesting", Start.texts(main).get(0));
		Start.tap(main, "Next");
		assertEquals("Please press back button to go back or choose slide menu on the top left corner.",
				ShadowToast.getTextOfLatestToast());
		Start.tap(main, "Home");
		assertTrue(shown() instanceof SpecificItem);
	}

	@Test
	public void backGoesFromTheDashboardToTheChooserAndFinishesThere() throws Exception {
		Start.tap(Start.tap(main, "English"), "Fruits");
		Start.tap(main, "Back");
		assertTrue(shown() instanceof DashboardFragment);
		View dashboard = shown().getView();
		dashboard.setFocusableInTouchMode(true);
		dashboard.requestFocus();
		// A key other than Back on the focused dashboard must not finish the activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(main.isFinishing());
		Start.tap(main, "Back");
		assertTrue(shown() instanceof ChooseLanguage);
		Start.tap(main, "Back");
		assertTrue(main.isFinishing());
	}

	@Test
	public void aPauseKeepsTheScreenAndADestroyedActivityLeavesTheBus() throws Exception {
		Start.tap(Start.tap(main, "English"), "Fruits");
		// A full pause-to-resume cycle keeps the crop list on screen.
		controller.pause().stop().restart().start().resume();
		Start.settle(main, 100);
		assertTrue(shown() instanceof SpecificCategory);

		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		ListAdapter adapter = drawer.getAdapter();
		// After destroy, an event posted on the bus must leave the drawer's adapter unchanged,
		// which shows the activity no longer handles bus events.
		controller.pause().stop().destroy();
		((Cropinfo) RuntimeEnvironment.getApplication()).getBus().post(new TaxonomyDownloadEvent());
		Start.settle(null, 100);
		assertSame(adapter, drawer.getAdapter());
	}

	@Test
	public void aPushedMessageIsShownAndItsButtonOrBackReturnsToTheApp() throws Exception {
		Intent pushed = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
				.putExtra("msg", "Mango prices are up");
		// Both the button and the Back key must finish the message screen and open
		// PreMainActivity.
		for (String leave : asList("Back to app", "Back")) {
			Activity message = Robolectric.buildActivity(NotificationActivity.class, pushed).setup().get();
			assertTrue(Start.texts(message).contains("Mango prices are up"));
			Activity next = Start.tap(message, leave);
			assertTrue(message.isFinishing());
			assertEquals(PreMainActivity.class, next.getClass());
		}
	}
}
