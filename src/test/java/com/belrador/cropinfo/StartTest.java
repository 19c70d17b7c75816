package com.belrador.cropinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrador.cropinfo.activities.MainActivty;
import com.belrador.cropinfo.activities.PreMainActivity;
import com.belrador.cropinfo.fragments.ChooseLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsSplashThenOpensMainWithLanguageChooser() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.belrador.cropinfo");
		PreMainActivity splash = Robolectric.buildActivity(PreMainActivity.class, launch).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBarload).getVisibility());
		assertTrue(((TextView) splash.findViewById(R.id.textView_loading)).getText().length() > 0);
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(50);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MainActivty.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		MainActivty main = Robolectric.buildActivity(MainActivty.class, next).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ChooseLanguage);
	}
}
