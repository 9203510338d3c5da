/*
 * Robolectric tests run MainActivity through its lifecycle, then check its hundred-item checklist
 * through the view tree, shared preferences and drawable resource ids. Helpers find item rows by
 * index, test text for a strikethrough span and read which resource a background came from.
 * Ticking is checked both on screen and in the saved "resolu" flags, which a second launch in the
 * same test reads back.
 */
package com.dradatec.bucketlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup() runs create, start and resume, so the list is built and the ad request made before a
	 * test inspects the activity.
	 */
	private MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static TextView text(MainActivity a, int item) {
		// Child 1 of a row is a ScrollView that wraps the item's TextView; child 0 is the check
		// button.
		return (TextView) ((ScrollView) row(a, item).getChildAt(1)).getChildAt(0);
	}

	private static LinearLayout row(MainActivity a, int item) {
		// Item rows sit at odd child indexes of layoutListe: item 4 is child 9, which fits the 200
		// children counted for 100 items.
		return (LinearLayout) a.layoutListe.getChildAt(2 * item + 1);
	}

	private static boolean struck(TextView tv) {
		CharSequence s = tv.getText();
		// Plain String text counts as unstruck; only a Spanned holding at least one
		// StrikethroughSpan counts as struck.
		return s instanceof Spanned && ((Spanned) s).getSpans(0, s.length(), StrikethroughSpan.class).length > 0;
	}

	private static int drawn(View v) {
		// Robolectric records the resource id a drawable was built from, so tests can compare it
		// with R.drawable ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static boolean saved(MainActivity a, int n) {
		// Keys are 1-based while item indexes are 0-based, so item 4 maps to "resolu5"; a missing
		// key reads as false.
		return PreferenceManager.getDefaultSharedPreferences(a).getBoolean("resolu" + n, false);
	}

	@Test
	public void launchShowsTheHundredChallengesUnticked() {
		MainActivity a = launch();
		assertEquals(200, a.layoutListe.getChildCount());
		for (int i = 0; i < 100; i++) {
			assertEquals(a.getString(a.getResources().getIdentifier("defi" + (i + 1), "string", a.getPackageName())),
					text(a, i).getText().toString());
			assertFalse(struck(text(a, i)));
			assertEquals(R.drawable.uncheck, drawn(row(a, i).getChildAt(0)));
		}
		// The ad view keeps the request passed to loadAd, so a non-null value means the activity
		// asked for an ad.
		assertNotNull(((AdView) a.findViewById(R.id.adView)).request);
	}

	@Test
	public void checkButtonTicksAndUnticksAndIsKept() {
		MainActivity a = launch();
		row(a, 4).getChildAt(0).performClick();
		assertTrue(saved(a, 5));
		assertEquals(R.drawable.check, drawn(row(a, 4).getChildAt(0)));

		// A fresh activity reads the same preferences, which shows the tick outlives the first
		// instance.
		MainActivity again = launch();
		assertTrue(struck(text(again, 4)));
		assertFalse(struck(text(again, 3)));
		assertEquals(R.drawable.check, drawn(row(again, 4).getChildAt(0)));
		row(again, 4).getChildAt(0).performClick();
		assertFalse(saved(again, 5));
		assertEquals(R.drawable.uncheck, drawn(row(again, 4).getChildAt(0)));
	}

	@Test
	public void tappingTextOrRowTicksAndUnticks() {
		MainActivity a = launch();
		// The TextView and its ScrollView wrapper are clicked in turn; each pair of clicks ends
		// unticked, so the second target starts clean.
		View[] targets = { text(a, 41), row(a, 41).getChildAt(1) };
		for (View target : targets) {
			target.performClick();
			assertTrue(saved(a, 42));
			assertTrue(struck(text(a, 41)));
			target.performClick();
			assertFalse(saved(a, 42));
			assertFalse(struck(text(a, 41)));
		}
	}

	@Test
	public void notepadButtonsSwitchTheBackground() {
		MainActivity a = launch();
		a.findViewById(R.id.boutonFeuille3).performClick();
		assertEquals(R.drawable.blocnote3, drawn(a.back));
		a.findViewById(R.id.boutonFeuille2).performClick();
		assertEquals(R.drawable.blocnote2, drawn(a.back));
	}

	@Test
	public void optionsMenuShowsAndHandlesSettings() {
		MainActivity a = launch();
		// RoboMenu gives the activity a menu to inflate into without a real action bar.
		Menu menu = new RoboMenu(a);
		assertTrue(a.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
		assertTrue(shadowOf(a).clickMenuItem(R.id.action_settings));
	}
}
