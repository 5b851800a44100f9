package ru.calrinor.contractioncounter;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import ru.calrinor.contractioncounter.desktop.DesktopLauncher;

/**
 * The desktop start on a thread of its own, in the display that the README's test command gives.
 * Maven runs the tests with user.home in target/, so the preferences stay out of the user's home.
 * Everything that touches the app runs on its render thread.
 */
final class App {
	static final File PREFS = new File(System.getProperty("user.home"), ".prefs/Labor");

	final Thread thread;

	/** Starts the app on these stored preferences, given as key, value, ...; null keeps the file. */
	App(String... prefs) throws Exception {
		if (prefs != null) {
			Properties stored = new Properties();
			for (int i = 0; i < prefs.length; i += 2) stored.setProperty(prefs[i], prefs[i + 1]);
			PREFS.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(PREFS)) {
				stored.storeToXML(out, null);
			}
		}
		Application before = Gdx.app;
		thread = new Thread(() -> DesktopLauncher.main(new String[0]));
		thread.start();
		long end = System.currentTimeMillis() + 30000;
		while (Gdx.app == before && System.currentTimeMillis() < end) Thread.sleep(20);
		frame();
	}

	/** The preferences as stored on disk. */
	static Properties stored() throws Exception {
		Properties stored = new Properties();
		try (InputStream in = new FileInputStream(PREFS)) {
			stored.loadFromXML(in);
		}
		return stored;
	}

	<T> T call(Callable<T> job) throws Exception {
		FutureTask<T> task = new FutureTask<T>(job);
		Gdx.app.postRunnable(task);
		return task.get(20, TimeUnit.SECONDS);
	}

	/** Waits until a frame has been drawn, so what changed is laid out. */
	void frame() throws Exception {
		call(() -> null);
		call(() -> null);
	}

	static Stage stage() {
		return (Stage) Gdx.input.getInputProcessor();
	}

	/** A touch and its release at a point of the stage, sent to the stage as the window sends them. */
	void send(Vector2 point) throws Exception {
		call(() -> {
			Vector2 screen = stage().stageToScreenCoordinates(new Vector2(point));
			stage().touchDown((int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT);
			stage().touchUp((int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT);
			return null;
		});
	}

	/** A tap at a point of the stage, then a frame. */
	void tap(float x, float y) throws Exception {
		send(new Vector2(x, y));
		frame();
	}

	/** A tap on the middle of an actor, or at a fraction of its width and height. */
	void tap(Actor actor, float across, float up) throws Exception {
		Vector2 point = call(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() * across, actor.getHeight() * up)));
		tap(point.x, point.y);
	}

	void tap(Actor actor) throws Exception {
		tap(actor, 0.5f, 0.5f);
	}

	/** The actors of a class that are on top at their middle, so seen, in drawing order. */
	<T extends Actor> List<T> shown(Class<T> type) throws Exception {
		return call(() -> {
			List<T> found = new ArrayList<T>();
			collect(stage().getRoot(), type, found);
			found.removeIf(actor -> {
				Actor top = top(stage().getRoot(), actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
				return top == null || !top.isDescendantOf(actor);
			});
			return found;
		});
	}

	/** The topmost actor at a point of a group that draws there: a widget, or a table with a background. */
	private static Actor top(Group group, Vector2 point) {
		for (int i = group.getChildren().size - 1; i >= 0; i--) {
			Actor child = group.getChildren().get(i);
			Vector2 local = child.parentToLocalCoordinates(new Vector2(point));
			if (!child.isVisible() || local.x < 0 || local.y < 0 || local.x >= child.getWidth() || local.y >= child.getHeight()) continue;
			Actor found = child instanceof Group ? top((Group) child, local) : null;
			if (found != null) return found;
			if (child instanceof Widget || child instanceof Table && ((Table) child).getBackground() != null) return child;
		}
		return null;
	}

	private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
		if (type.isInstance(actor)) found.add(type.cast(actor));
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
	}

	/** The texts of the labels seen, in drawing order. */
	List<String> texts() throws Exception {
		List<String> texts = new ArrayList<String>();
		for (Label label : shown(Label.class)) texts.add(label.getText().toString());
		return texts;
	}

	/** The label seen with this text; fails when there is none. */
	Label label(String text) throws Exception {
		for (Label label : shown(Label.class))
			if (label.getText().toString().equals(text)) return label;
		throw new AssertionError("no label \"" + text + "\" in " + texts());
	}

	/** Ends the app as its window's close would, and waits for the start to return. */
	void close() throws Exception {
		Gdx.app.exit();
		thread.join(20000);
	}
}
