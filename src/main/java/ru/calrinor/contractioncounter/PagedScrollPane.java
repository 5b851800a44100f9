/*
 * Makes a vertical ScrollPane that snaps to whole pages. act watches for the end of a pan, drag or
 * fling and then calls scrollToPage, which scrolls so the nearest page sits centred. setHeight
 * gives every page cell the pane's height so that one page fills the view, and setPage and
 * getPageNumber use the same child positions to jump to or report a page.
 */
package ru.calrinor.contractioncounter;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

/**
 * Pages are stacked one per row and scrolled vertically. Scroll positions are taken from the
 * bottom, as Y is: the scroll pane's own scroll Y counts from the top.
 */
public class PagedScrollPane extends ScrollPane {
	static int lastStockPage;
	private boolean wasPanDragFling;
	private float pickAmountX;
	private float scrollToPageSpeed;
	private float pickDifferenceX = -1f;
	private float pageSpacing;
	private Table content;

	public PagedScrollPane () {
		super(null);
		wasPanDragFling = false;
		scrollToPageSpeed = 1000f;
		pageSpacing = 0f;
		// Each constructor wraps a fresh Table as the scrolled widget; pages are added to it
		// later, one per row.
		content = new Table();
		content.defaults().space(50f);
		setWidget(content);
	}

	public PagedScrollPane (Actor widget, ScrollPaneStyle style) {
		super(null, style);
		wasPanDragFling = false;
		scrollToPageSpeed = 1000f;
		pageSpacing = 0f;
		content = new Table();
		content.defaults().space(50f);
		setWidget(content);
	}

	public PagedScrollPane (Skin skin) {
		super(null, skin);
		wasPanDragFling = false;
		scrollToPageSpeed = 1000f;
		pageSpacing = 0f;
		content = new Table();
		content.defaults().space(50f);
		setWidget(content);
	}

	public PagedScrollPane (Skin skin, String styleName) {
		super(null, skin, styleName);
		wasPanDragFling = false;
		scrollToPageSpeed = 1000f;
		pageSpacing = 0f;
		content = new Table();
		content.defaults().space(50f);
		setWidget(content);
	}

	public void addPages (Actor... pages) {
		for(Actor a : pages)
			content.add(a).expandX().fillX().row();
	}

	public void addPage(Actor page) {
		content.add(page).expandX().fillX().row();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// wasPanDragFling stays set while the user moves the pane, so the snap runs once, on the
		// first frame after all motion stops.
		if(wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
			wasPanDragFling = false;
			scrollToPage();
		} else if(isPanning() || isDragging() || isFlinging()) {
			wasPanDragFling = true;
		}
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		if (content != null) {
			for (Cell cell : content.getCells())
				cell.height(height);
			// Changing only cell heights needs invalidate so the table lays out again with pages
			// as tall as the pane.
			content.invalidate();
		}
	}

	public void setPageSpacing(float pageSpacing) {
		if (content != null) {
			// Sets the defaults for pages added later and also updates the existing cells, because
			// defaults only apply to cells added afterwards.
			content.defaults().space(pageSpacing);
			for(Cell c : content.getCells())
				c.space(pageSpacing);
			content.invalidate();
		}
	}

	private void scrollToPage() {
		float height = getHeight();
		float maxY = getMaxY();
		float scrollY = maxY - getScrollY();
		if (scrollY >= maxY || scrollY <= 0)
			//already at an edge, no snapping needed
			return;

		float pageY = 0;
		float pageHeight = 0;
		Array<Actor> pages = content.getChildren();
		if (pages.size > 0) {
			for (Actor a : pages) 
			{
				pageY = a.getY();
				pageHeight = a.getHeight();

				// Children come in row order from top to bottom, so pageY falls as the loop goes
				// on, and it stops at the first page whose midpoint has passed the bottom-based
				// scroll position.
				if (scrollY > pageY + pageHeight * 0.5 - pageHeight)
					//interrupt if the current page has been reached
					break;
			}

			// For example, pages 800 tall in an 800-tall pane with 50 spacing sit at Y 1700, 850
			// and 0, with maxY 1700. A bottom-based scroll of 1000 first passes at the page at
			// 850, and the pane then scrolls to top-based 850 to show it.
			setScrollY(maxY - MathUtils.clamp(pageY - ((height - pageHeight) / 2f), 0, maxY));
		}
	}

	public void setPage(int pageNum) {
		Array<Actor> pages = content.getChildren();
		if (pageNum < pages.size) {
			// Lays out first so the child Y values match the current sizes; page numbers out of
			// range are ignored.
			layout();
			setScrollY(getMaxY() - pages.get(pageNum).getY());
		}
	}

	public int getPageNumber() {
		float scrollY = getMaxY() - getScrollY();
		float pageY = 0;
		float pageHeight = 0;
		// Starts at -1, so an empty pane reports -1. Otherwise it reports the first page that
		// passes the same test as scrollToPage, or the last page if none does.
		int pageCount = -1;
		Array<Actor> pages = content.getChildren();
		if (pages.size > 0) {
			for (Actor a : pages) 
			{
				pageCount++;
				pageY = a.getY();
				pageHeight = a.getHeight();

				if (scrollY > pageY + pageHeight * 0.5 - pageHeight)
					//interrupt if the current page has been reached
					break;
			}
		}
		return pageCount;
	}
}
