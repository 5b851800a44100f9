package ru.calrinor.contractioncounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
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
	static final String HINT = "Press \"START\" button to begin counting";
	// The image buttons seen on the main screen, in drawing order; START is covered by its label.
	static final int INFO = 0, MENU = 1, RETURN = 2, DELETE = 3;

	App app;

	@After
	public void close() throws Exception {
		if (app != null) app.close();
	}

	ImageButton button(int which) throws Exception {
		return app.shown(ImageButton.class).get(which);
	}

	/** A cell of a row of the table: 0 number, 1 time, 2 contraction, 3 pause. */
	Label cell(int number, int column) throws Exception {
		return (Label) app.label("" + number).getParent().getChildren().get(column);
	}

	List<String> row(int number) throws Exception {
		List<String> texts = new ArrayList<String>();
		for (int column = 0; column < 4; column++) texts.add(cell(number, column).getText().toString());
		return texts;
	}

	/** The stamps as stored, read back as MyData reads them. */
	static List<Long> stamps() throws Exception {
		return new Json().fromJson(ArrayList.class, App.stored().getProperty("shvatki"));
	}

	static String clock(long stamp) {
		return new SimpleDateFormat("HH:mm:ss").format(new Date(stamp));
	}

	@Test
	public void job1_startShowsTheMainScreen() throws Exception {
		app = new App();
		List<String> texts = app.texts();
		assertTrue(texts.toString(), texts.contains("Contraction counter") && texts.contains(HINT) && texts.contains("START"));
		assertEquals(4, app.shown(ImageButton.class).size());
	}
}
