/*
 * Checks the rules beneath the jobs on single objects: how MyData groups stamps into records and
 * derives averages, trends and time strings, how Locales looks up and cycles languages, how
 * ImagesManager answers unknown names, and how ShvatkiTimerLabel counts. One app, started before
 * the class with English stored, serves every test; each check that builds libGDX objects runs
 * through app.call on its render thread, while the Locales check runs directly.
 */
package ru.calrinor.contractioncounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, on the render thread of the running app where they need libGDX. */
public class RulesTest {
	static App app;

	@BeforeClass
	public static void start() throws Exception {
		app = new App("language", "0");
	}

	@AfterClass
	public static void close() throws Exception {
		app.close();
	}

	/** MyData over these stored stamps. */
	static MyData data(Long... stamps) {
		MyData data = new MyData();
		// The stamps go in through MyData's own json and prefs, in the form it reads back.
		data.prefs.putString("shvatki", data.json.toJson(new ArrayList<Long>(Arrays.asList(stamps))));
		return data;
	}

	@Test
	public void everyFourStampsMakeAContractionAndAShortLastGroupGetsNulls() throws Exception {
		app.call(() -> {
			// Stamps 1000 to 2000 give a 1000 ms contraction and 2000 to 5000 a 3000 ms interval;
			// the fifth stamp starts record 2 with nothing after it.
			List<Contraction> contractions = data(1000L, 2000L, 2000L, 5000L, 5000L).get_contractions();
			assertEquals(2, contractions.size());
			assertEquals(1000L, (long) contractions.get(0).get_contraction_duration());
			assertEquals(3000L, (long) contractions.get(0).get_interval_duration());
			assertEquals(5000L, (long) contractions.get(1).get_contraction_in());
			assertNull(contractions.get(1).get_contraction_out());
			assertNull(contractions.get(1).get_contraction_duration());
			assertNull(contractions.get(1).get_interval_duration());
			return null;
		});
	}

	@Test
	public void averagesAndTrendsWithNoneOneAndSeveralRecords() throws Exception {
		app.call(() -> {
			// Each case runs get_contractions before reading averages and trends; with no stamps
			// all are zero.
			MyData none = data();
			none.get_contractions();
			assertEquals(List.of(0L, 0L, 0L, 0L), List.of(none.get_before_average_contraction(), none.get_after_average_contraction(),
					none.get_before_average_interval(), none.get_after_average_interval()));
			assertEquals(List.of(0, 0), List.of(none.contractions_increase(), none.interval_increase()));

			// One record: nothing before it, so both averages rose.
			MyData one = data(0L, 5000L, 5000L, 65000L);
			one.get_contractions();
			// Contraction 5000 - 0 = 5000 ms, interval 65000 - 5000 = 60000 ms; trend 1 means
			// rose.
			assertEquals(List.of(0L, 5000L, 0L, 60000L), List.of(one.get_before_average_contraction(), one.get_after_average_contraction(),
					one.get_before_average_interval(), one.get_after_average_interval()));
			assertEquals(List.of(1, 1), List.of(one.contractions_increase(), one.interval_increase()));

			// 5.0 s then 5.4 s is no change in whole seconds; the running contraction at the end is left out.
			MyData several = data(0L, 5000L, 5000L, 65000L, 65000L, 70400L, 70400L, 130400L, 130400L);
			several.get_contractions();
			// Contractions of 5000 and 5400 ms and intervals of 60000 ms twice: before is the
			// first record alone, after is (5000 + 5400) / 2 = 5200 and 60000.
			assertEquals(List.of(5000L, 5200L, 60000L, 60000L), List.of(several.get_before_average_contraction(),
					several.get_after_average_contraction(), several.get_before_average_interval(), several.get_after_average_interval()));
			assertEquals(List.of(0, 0), List.of(several.contractions_increase(), several.interval_increase()));
			return null;
		});
	}

	@Test
	public void durationsShowAsMinutesAndSecondsAndStampsAsClockTimes() throws Exception {
		app.call(() -> {
			MyData data = data();
			// 3726000 - 1000 = 3725000 ms, 62 min 5 s; minutes past 59 wrap, so 02:05.
			assertEquals("02:05", data.get_time_differece(1000, 3726000));
			// 59999 ms is cut to 59 s, not rounded up to a minute.
			assertEquals("00:59", data.get_time_string(59999));
			Calendar calendar = Calendar.getInstance();
			calendar.set(2024, Calendar.MARCH, 5, 7, 8, 9);
			assertEquals("07:08:09", data.get_time(calendar.getTimeInMillis()));
			// The date shows day then month.
			assertEquals("05.03", data.get_date(calendar.getTimeInMillis()));
			return null;
		});
	}

	@Test
	public void languageDefaultsToEnglishOffRussianSystemsAndIsStored() throws Exception {
		Locale system = Locale.getDefault();
		// With a non-Russian default and no stored key, get_language answers English (0) and
		// stores it, which the -1 default of getInteger would reveal if it did not.
		Locale.setDefault(Locale.US);
		try {
			app.call(() -> {
				MyData data = data();
				data.prefs.remove("language");
				assertEquals(0, data.get_language());
				assertEquals(0, data.prefs.getInteger("language", -1));
				return null;
			});
		} finally {
			Locale.setDefault(system);
		}
	}

	@Test
	public void localesLookUpKeysInTheChosenLanguageAndCycle() {
		// Plain Java, so no render thread; key lookup ignores case, and an unknown key yields a
		// fixed placeholder.
		Locales locales = new Locales();
		assertEquals("Contraction counter", locales.getLabel("APP NAME"));
		assertEquals("UNTITLED LABEL", locales.getLabel("no such key"));
		// The language label names the other language, the one changeLanguage switches to.
		assertEquals("Русский язык", locales.getLanguageLabel());
		assertEquals(1, locales.changeLanguage());
		assertEquals("Счетчик схваток", locales.getLabel("app name"));
		assertEquals("English language", locales.getLanguageLabel());
		// An out-of-range language 5 changes to 0.
		locales.setLanguage(5);
		assertEquals(0, locales.changeLanguage());
	}

	@Test
	public void anUnknownImageNameGetsTheFirstImage() throws Exception {
		app.call(() -> {
			ImagesManager images = new ImagesManager();
			// Textures are compared by identity: an unknown name gets the texture that "default"
			// gets, while START has another.
			Texture first = texture(images.get_image("default"));
			assertSame(first, texture(images.get_image("no such image")));
			assertSame(first, images.get_TextureRegionDrawable("no such image").getRegion().getTexture());
			assertNotSame(first, texture(images.get_image("START")));
			return null;
		});
	}

	static Texture texture(Image image) {
		// Assumes a TextureRegionDrawable; any other drawable fails the cast.
		return ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture();
	}

	@Test
	public void theTimerLabelShowsMinutesAndSecondsSinceItsStart() throws Exception {
		app.call(() -> {
			Skin skin = new Skin();
			// A skin on libGDX's built-in font, so the label needs none of the app's assets.
			skin.add("default", new Label.LabelStyle(new BitmapFont(), Color.WHITE));
			ShvatkiTimerLabel timer = new ShvatkiTimerLabel("", skin, "default");
			assertEquals("00:00", timer.getText().toString());
			// 62 minutes and 5 seconds ago: the minutes wrap at 60.
			timer.set_time(System.currentTimeMillis() - 3725000);
			assertEquals("02:05", timer.getText().toString());
			// Refreshed every half second of frames, not at each one.
			timer.setText("");
			// 0.3 s is under the half-second refresh, so the cleared text stays; the second act
			// reaches 0.6 s and sets the text again.
			timer.act(0.3f);
			assertEquals("", timer.getText().toString());
			timer.act(0.3f);
			assertEquals("02:05", timer.getText().toString());
			// A start time of 0 stops it at zeros.
			timer.set_time(0);
			assertEquals("00:00", timer.getText().toString());
			return null;
		});
	}
}
