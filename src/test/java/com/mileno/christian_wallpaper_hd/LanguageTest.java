/*
 * Builds the search screen under three default locales and checks that its hint and title come
 * from the Korean, Chinese or English strings, with English used for any other language.
 */
package com.mileno.christian_wallpaper_hd;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LanguageTest extends ScreenTestBase {
	/**
	 * Captured when the test instance is made, before any test changes the locale.
	 */
	private final Locale before = Locale.getDefault();

	@After
	public void restoreLocale() {
		// Locale.setDefault is JVM-wide, so without this reset the last locale set would carry
		// into later tests.
		Locale.setDefault(before);
	}

	// the search screen in the given system language: its box's hint and its title
	private static void assertSearchTexts(Locale locale, int hint, int title) {
		Locale.setDefault(locale);
		Search1Activity activity = Robolectric.buildActivity(Search1Activity.class).setup().get();
		assertEquals(activity.getString(hint),
				((EditText) activity.findViewById(R.id.searchview_editText1)).getHint().toString());
		assertEquals(activity.getString(title),
				((TextView) activity.findViewById(R.id.search1_textView1)).getText().toString());
	}

	@Test
	public void koreanSystemShowsTheKoreanTexts() {
		assertSearchTexts(Locale.KOREAN, R.string.K_hint, R.string.K_popular_search_words);
	}

	@Test
	public void chineseSystemShowsTheChineseTexts() {
		assertSearchTexts(Locale.CHINA, R.string.Z_hint, R.string.Z_popular_search_words);
	}

	@Test
	public void anyOtherSystemShowsTheEnglishTexts() {
		// French has no strings of its own here, so the English ones are expected.
		assertSearchTexts(Locale.FRENCH, R.string.E_hint, R.string.E_popular_search_words);
	}
}
