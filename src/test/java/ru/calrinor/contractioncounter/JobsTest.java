/*
 * Drives the running app through App as a user would: each test starts it on chosen stored
 * preferences, taps labels and image buttons that are drawn on top, and checks the label texts
 * seen and the stamps written to the preferences file. A row of the records table is found by the
 * label holding its number, whose parent holds that row's cells in column order. JUnit gives each
 * test a new instance with its own App, and the @After method ends that app before the next test
 * starts another.
 */
package ru.calrinor.contractioncounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Json;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

/** The jobs of ../shared/JOBS.md, each in the running app, driven by taps as a user drives it. */
public class JobsTest {
	/**
	 * The main screen shows this hint when there are no records; tests find it to confirm that
	 * screen is back.
	 */
	static final String HINT = "Press \"START\" button to begin counting";
	// The image buttons seen on the main screen, in drawing order; START is covered by its label.
	static final int INFO = 0, MENU = 1, RETURN = 2, DELETE = 3;

	/**
	 * Null until the test's App constructor returns, so close skips a start that threw.
	 */
	App app;

	@After
	public void close() throws Exception {
		if (app != null) app.close();
	}

	ImageButton button(int which) throws Exception {
		// Only buttons drawn on top are counted, so these indexes hold on the bare main screen; a
		// dialog changes the list, which is why job5 counts from its end.
		return app.shown(ImageButton.class).get(which);
	}

	/** A cell of a row of the table: 0 number, 1 time, 2 contraction, 3 pause. */
	Label cell(int number, int column) throws Exception {
		// label() throws an AssertionError when no row with this number is seen, so this also
		// checks that the row exists.
		return (Label) app.label("" + number).getParent().getChildren().get(column);
	}

	List<String> row(int number) throws Exception {
		List<String> texts = new ArrayList<String>();
		for (Actor cell : app.label("" + number).getParent().getChildren()) texts.add(((Label) cell).getText().toString());
		return texts;
	}

	/** The stamps as stored, read back as MyData reads them. */
	static List<Long> stamps() throws Exception {
		// Reads the file on disk, so it checks what the app persisted, not only what it shows.
		return new Json().fromJson(ArrayList.class, App.stored().getProperty("shvatki"));
	}

	static String clock(long stamp) {
		// Uses the default time zone, like the clock times the rows are expected to show.
		return new SimpleDateFormat("HH:mm:ss").format(new Date(stamp));
	}

	@Test
	public void job1_startShowsTheMainScreen() throws Exception {
		// No arguments give an empty array, not null, so the file is rewritten with no keys, as on
		// a first start.
		app = new App();
		List<String> texts = app.texts();
		assertTrue(texts.toString(), texts.contains("Contraction counter") && texts.contains(HINT) && texts.contains("START"));
		assertEquals(4, app.shown(ImageButton.class).size());
	}

	@Test
	public void job2_tapsRecordContractionsAndIntervals() throws Exception {
		app = new App("language", "0");
		app.tap(app.label("START"));
		List<Long> stamps = stamps();
		assertEquals(1, stamps.size());
		// Cells: number, start clock time, the running contraction at 00:00, and no interval yet.
		assertEquals(List.of("1", clock(stamps.get(0)), "00:00", "---"), row(1));
		assertTrue(cell(1, 2) instanceof ShvatkiTimerLabel);

		long before = System.currentTimeMillis();
		app.tap(app.label("PAUSE"));
		long after = System.currentTimeMillis();
		stamps = stamps();
		// The PAUSE tap adds the contraction's end and the interval's start, making three stamps.
		assertEquals(3, stamps.size());
		// The contraction's end and the interval's start are two clock reads of the same tap.
		assertTrue("both stamps are the tap's time", before <= stamps.get(1) && stamps.get(1) <= stamps.get(2) && stamps.get(2) <= after);
		assertEquals(List.of("1", clock(stamps.get(0)), "00:00", "00:00"), row(1));
		// After PAUSE the running timer is in the interval column.
		assertTrue(cell(1, 3) instanceof ShvatkiTimerLabel);

		app.tap(app.label("START"));
		app.label("PAUSE");
		// Five stamps: all four of record 1 and the start of record 2.
		assertEquals(5, stamps().size());
		assertFalse(cell(1, 3) instanceof ShvatkiTimerLabel);
		assertEquals("---", row(2).get(3));
		Label newest = app.label("2"), oldest = app.label("1");
		// Stage y grows upward, so a larger y for row 2's number means it is drawn above row 1.
		assertTrue("the newest row is on top", app.call(() -> newest.localToStageCoordinates(new Vector2()).y > oldest.localToStageCoordinates(new Vector2()).y));
	}

	@Test
	public void job3_averagesAndTrends() throws Exception {
		// Contractions of 40 s and 60 s, intervals of 300 s and 200 s.
		long t = 1700000000000L;
		// Four stamps per record: contraction start and end, then interval start and end.
		// Averages: (40 + 60) / 2 = 50 s, shown 00:50, and (300 + 200) / 2 = 250 s, shown 04:10;
		// contractions went 40 to 60 s, intervals 300 to 200 s.
		String stamps = new Json().toJson(new ArrayList<Long>(List.of(t, t + 40000, t + 40000, t + 340000, t + 340000, t + 400000, t + 400000, t + 600000)));
		app = new App("language", "0", "shvatki", stamps);
		List<String> texts = app.texts();
		int average = texts.indexOf("Average duration");
		assertEquals(List.of("Average duration", "contractions", "intervals", "00:50", "04:10", "increased", "decreased"),
				texts.subList(average, average + 7));
		// Row 2 starts at t + 340 s; its 60 s contraction shows 01:00 and its 200 s interval
		// 03:20.
		assertEquals(List.of("2", clock(t + 340000), "01:00", "03:20"), row(2));
	}

	@Test
	public void job4_deleteUndoesTheLastTapOrMovesItToNow() throws Exception {
		app = new App("language", "0");
		app.tap(button(DELETE));
		app.label(HINT);

		app.tap(app.label("START"));
		app.tap(app.label("PAUSE"));
		// Undoing the PAUSE tap removes both stamps it added and the contraction timer runs again.
		app.tap(button(DELETE));
		assertEquals(1, stamps().size());
		assertTrue(cell(1, 2) instanceof ShvatkiTimerLabel);
		app.label("PAUSE");
		app.tap(button(DELETE));
		assertEquals(0, stamps().size());
		app.label(HINT);

		app.tap(app.label("START"));
		long first = stamps().get(0);
		// After more than a second, DELETE on the same one-stamp state moves the stamp to now
		// instead of removing it; the wait makes the shift at least 1000 ms, so the shown clock
		// time changes too.
		Thread.sleep(1100);
		app.tap(button(DELETE));
		long moved = stamps().get(0);
		assertEquals(1, stamps().size());
		assertTrue(moved >= first + 1000);
		assertEquals(clock(moved), cell(1, 1).getText().toString());
		assertEquals("00:00", cell(1, 2).getText().toString());
	}

	@Test
	public void job5_resetAsksThenClears() throws Exception {
		app = new App("language", "0");
		app.tap(app.label("START"));
		// The dialog's buttons are drawn after the main screen's, so they are counted from the end
		// of the list.
		app.tap(button(RETURN));
		app.label("Restart?");
		List<ImageButton> buttons = app.shown(ImageButton.class);
		// The second to last cancels: the question goes and row 1 stays.
		app.tap(buttons.get(buttons.size() - 2));
		assertFalse(app.texts().contains("Restart?"));
		app.label("1");

		app.tap(button(RETURN));
		buttons = app.shown(ImageButton.class);
		// The last confirms: rows and stamps are cleared.
		app.tap(buttons.get(buttons.size() - 1));
		assertFalse(app.texts().contains("Restart?"));
		assertFalse(app.texts().contains("1"));
		app.label(HINT);
		assertEquals(0, stamps().size());
	}

	@Test
	public void job6_helpShowsTheArticleAndATapGoesBack() throws Exception {
		app = new App("language", "0");
		app.tap(button(INFO));
		Label title = app.label("\n   About the birth process");
		assertFalse(app.texts().contains(HINT));
		// The title and the paragraphs after it share a table inside a ScrollPane.
		assertTrue(app.call(() -> title.getParent().getParent() instanceof ScrollPane));
		Label paragraph = (Label) app.call(() -> title.getParent().getChildren().get(1));
		assertTrue(paragraph.getWrap());
		app.tap(title);
		app.label(HINT);
	}

	@Test
	public void job7_menuOpensAndATapOutsideClosesIt() throws Exception {
		app = new App("language", "0");
		app.tap(button(MENU));
		assertTrue(app.texts().containsAll(List.of("Русский язык", "Rate App", "Other Apps", "Exit")));
		// Stage point (10, 10), near the bottom-left corner, is taken here as a point outside the
		// menu.
		app.tap(10, 10);
		assertFalse(app.texts().contains("Exit"));
		app.label(HINT);
	}

	@Test
	public void job8_languageFollowsTheSystemThenTheMenu() throws Exception {
		Locale system = Locale.getDefault();
		// Russian is the default only while the app starts; finally restores the system locale
		// even if the start fails.
		Locale.setDefault(new Locale("ru", "RU"));
		try {
			app = new App();
		} finally {
			Locale.setDefault(system);
		}
		app.label("СХВАТКА");
		app.label("Нажмите кнопку \"СХВАТКА\" для начала подсчета");
		app.tap(button(MENU));
		app.tap(app.label("English language"));
		app.label("START");
		app.label("Contraction counter");
		// The choice is stored at once: 0 for English, 1 for Russian.
		assertEquals("0", App.stored().getProperty("language"));
		app.tap(button(MENU));
		app.tap(app.label("Русский язык"));
		app.label("Счетчик схваток");
		assertEquals("1", App.stored().getProperty("language"));
	}

	@Test
	public void job9_storeRowsKeepTheMenuOpenOffAndroid() throws Exception {
		app = new App("language", "0");
		app.tap(button(MENU));
		// Each store row is tapped near its right end, at 90% of its width.
		app.tap(app.label("Rate App").getParent(), 0.9f, 0.5f);
		app.tap(app.label("Other Apps").getParent(), 0.9f, 0.5f);
		assertTrue(app.texts().containsAll(List.of("Rate App", "Other Apps", "Exit")));
	}

	@Test
	public void job10_exitEndsTheProgram() throws Exception {
		app = new App("language", "0");
		app.tap(button(MENU));
		Label exit = app.label("Exit");
		// send, not tap: tap would then call frame(), whose posted jobs may never run once the app
		// has exited, each waiting up to 20 s.
		app.send(app.call(() -> exit.localToStageCoordinates(new Vector2(1, 1))));
		app.thread.join(10000);
		assertFalse(app.thread.isAlive());
	}

	@Test
	public void job11_recordsAndLanguageOutlastARestart() throws Exception {
		app = new App("language", "0");
		app.tap(app.label("START"));
		app.tap(app.label("PAUSE"));
		app.tap(button(MENU));
		app.tap(app.label("Русский язык"));
		// The pause cell is left out: it holds a running timer whose text keeps changing.
		List<String> row = row(1).subList(0, 3);
		app.close();
		// A null array keeps the file the first start wrote, so this start reads the records and
		// the Russian choice from it.
		app = new App((String[]) null);
		app.label("СХВАТКА");
		assertEquals(row, row(1).subList(0, 3));
	}
}
