package com.belrador.cropinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.belrador.cropinfo.activities.MainActivty;
import com.belrador.cropinfo.activities.PreMainActivity;
import com.belrador.cropinfo.fragments.ChooseLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theSplashOpensMainWithTheLanguageChooser() throws Exception {
		PreMainActivity splash = Robolectric.buildActivity(PreMainActivity.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBarload).getVisibility());
		assertEquals("Loading…", Start.texts(splash).get(0));
		for (int i = 0; i < 40 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
			Start.settle(null, 50);
		}
		assertTrue(splash.isFinishing());
		Activity main = Start.next(splash);
		assertTrue(main instanceof MainActivty);
		assertTrue(((MainActivty) main).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container) instanceof ChooseLanguage);
	}
}
