package ru.calrinor.contractioncounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 12: the widget in a stage of its own, on the render thread of the running app. */
public class PagedScrollPaneTest {
	static App app;
	PagedScrollPane pane;
	Actor[] pages = { new Actor(), new Actor(), new Actor(), new Actor() };

	@BeforeClass
	public static void start() throws Exception {
		app = new App("language", "0");
	}

	@AfterClass
	public static void close() throws Exception {
		app.close();
	}

	/** Four pages of the pane's height, 50 apart: page n starts 150 * n from the top. */
	PagedScrollPane pane() {
		pane = new PagedScrollPane();
		pane.addPage(pages[0]);
		pane.addPages(pages[1], pages[2], pages[3]);
		pane.setWidth(200);
		pane.setHeight(100);
		pane.validate();
		return pane;
	}

	/** How far the top of a page is from the top of the view. */
	float fromTop(Actor page) {
		return page.getParent().getHeight() - page.getY() - page.getHeight() - pane.getScrollY();
	}

	@Test
	public void pagesStackOneARowAndSetPageScrollsThere() throws Exception {
		app.call(() -> {
			pane();
			for (int n = 0; n < pages.length; n++) assertEquals(150f * n, fromTop(pages[n]) + pane.getScrollY(), 0.01f);
			pane.setPage(2);
			assertEquals(0f, fromTop(pages[2]), 0.01f);
			assertEquals(2, pane.getPageNumber());
			pane.setPage(0);
			assertEquals(0, pane.getPageNumber());
			return null;
		});
	}

	@Test
	public void aDragSnapsToTheNearestPage() throws Exception {
		app.call(() -> {
			Stage stage = new Stage(new ScreenViewport());
			stage.addActor(pane());
			// The finger goes up 100 px, so the view moves 100 px down: nearer page 1 than page 0.
			stage.touchDown(100, stage.getViewport().getScreenHeight() - 50, 0, Input.Buttons.LEFT);
			stage.touchDragged(100, stage.getViewport().getScreenHeight() - 80, 0);
			stage.touchDragged(100, stage.getViewport().getScreenHeight() - 150, 0);
			stage.act(0.1f);
			assertEquals(100f, pane.getScrollY(), 0.01f);
			stage.touchUp(100, stage.getViewport().getScreenHeight() - 150, 0, Input.Buttons.LEFT);
			stage.act(0.1f);
			assertEquals(0f, fromTop(pages[1]), 0.01f);
			assertEquals(1, pane.getPageNumber());
			stage.dispose();
			return null;
		});
	}
}
