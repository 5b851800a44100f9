/*
 * Builds and runs a single-stage libGDX interface for timing labour contractions. create sets up
 * the stage, the data object, the locale, the fonts and color drawables, the top bar, and then the
 * contraction screen. Each screen method clears center_table and rebuilds its content from
 * scratch, so every change (adding, deleting or resetting contractions, or switching language)
 * re-renders by calling screen_shvatki again instead of updating actors in place. The skin,
 * locale, data and the static width/height are shared by all methods. init_fonts must run first
 * because it creates the skin that the other builders read drawables and styles from.
 */
package ru.calrinor.contractioncounter;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.ArrayList;

public class ContractionCounter extends ApplicationAdapter {

	float fade = 0.5f;
	/**
	 * Number of contraction rows drawn by the previous screen_shvatki build. After an add, for
	 * example, list_size is 3 and the new count is 4, so only the new last row fades in. After a
	 * delete or a language switch the count is not larger, so nothing animates.
	 */
	int list_size = 0;

	Locales locale;
	private Stage stage;
	/**
	 * Stage size in pixels, set once in create. It is the base unit for every layout size and for
	 * the size of the color textures.
	 */
	static int width;
	static int height;
	/**
	 * Cap heights captured at the end of init_fonts and used as row-height units, e.g. a
	 * contraction row is twice medium_font_height.
	 */
	private float small_font_height;
	private float medium_font_height;
	private float large_font_height;
	private ImagesManager images;
	private Skin skin;
	Color font_color;
	Color line_color;
	Color top_bar_color;
	Color shvatka_bg_color;
	private MyData data;

	private Stack root_stack;
	private Table center_table;
	private Table root_table;

	private ImageButton menu_button;
	private ImageButton info_button;

	private ImageButton shvatka_button;
	private ImageButton return_button;
	private ImageButton delete_button;

	@Override
	public void create () {
		// ScreenViewport maps one world unit to one pixel, so the stage width and height read
		// below equal the screen size.
		stage = new Stage(new ScreenViewport());

		Gdx.input.setInputProcessor(stage);

		images = new ImagesManager();
		data = new MyData();

		locale = new Locales();
		// The language comes from data, so data must exist before the locale is configured.
		locale.setLanguage(data.get_language());

		width = (int) stage.getWidth();
		height = (int) stage.getHeight();

		// The order matters: skin is null until init_fonts creates it, init_colors adds the named
		// color drawables, and init_screen and screen_shvatki look those names up.
		init_fonts();
		init_colors();
		init_screen();
		screen_shvatki();
	}

	/**
	 * Основной экран со схватками
	 */
	private void screen_shvatki(){

		final Table labor_table = new Table();
		final VerticalGroup list = new VerticalGroup();
		final Table bootom_space = new Table();
		final Table buttons_table = new Table();
		Label main_button_label;
		// The four columns split the full width 1:3:3:3. At width 480 they are 48, 144, 144 and
		// 144. Integer division truncates, so the sum can fall a few pixels short for widths not
		// divisible by ten.
		final float col1_width = width/10;
		final float col2_width = width*3/10;
		final float col3_width = width*3/10;
		final float col4_width = width*3/10;

		Label number_name_label = new Label("№", skin, "bold-small-grey");
		Label time_name_label = new Label(locale.getLabel("time"), skin, "bold-small-grey");
		Label labor_name_label = new Label(locale.getLabel("shvatka"), skin, "bold-small-grey");
		Label pause_name_label = new Label(locale.getLabel("pause"), skin, "bold-small-grey");
		number_name_label.setAlignment(Align.center);
		time_name_label.setAlignment(Align.center);
		labor_name_label.setAlignment(Align.center);
		pause_name_label.setAlignment(Align.center);
		final Table names_table = new Table();
		names_table.setBackground(skin.getDrawable("top_bar_color"));
		names_table.add(number_name_label).width(col1_width).expandX();
		names_table.add(time_name_label).width(col2_width);
		names_table.add(labor_name_label).width(col3_width);
		names_table.add(pause_name_label).width(col4_width);

		// Reversing makes the group display its last-added child first, so the newest contraction
		// sits at the top and bottom_space, added first, stays at the bottom.
		list.reverse();
		// The spacer equals the main button cell, width/3 plus width/20 padding on both sides (480
		// gives 160 + 48 = 208). This lets the oldest rows scroll above the button row that
		// center_stack overlays on the list.
		bootom_space.add().height(width/3+width/10);
		list.addActor(bootom_space);
		final ArrayList<Contraction> contractions = data.get_contractions();
		int contractions_size = contractions.size();

		for(int i=0; i<contractions_size; i++){
			Label number_label;
			Label time_label;
			Label labor_label;
			Label pause_label;

			Contraction con = contractions.get(i);
			number_label = new Label(i+1+"", skin, "small-light");
			time_label = new Label(data.get_time(con.get_contraction_in()), skin, "small-grey");
			// A row has three states. If the contraction is still open, a live timer runs from its
			// start and the pause column shows dashes. If the contraction is closed but its
			// interval is open, the row shows a fixed duration plus a live interval timer. If both
			// are closed, both durations are fixed.
			if(con.get_contraction_out()==null){
				//timer
				ShvatkiTimerLabel timer = new ShvatkiTimerLabel("", skin, "bold-medium-grey");
				timer.set_time(con.get_contraction_in());
				labor_label = timer;
				pause_label = new Label("---", skin, "bold-small-grey");
			}
			else{
				//фиксированные время схватки и время паузы
				labor_label = new Label(data.get_time_string(con.get_contraction_duration()), skin, "bold-small-light");
				if(con.get_interval_out()==null){
					//interval timer
					ShvatkiTimerLabel timer = new ShvatkiTimerLabel("", skin, "bold-medium-light");
					timer.set_time(con.get_interval_in());
					pause_label = timer;
				}
				else{
					pause_label = new Label(data.get_time_string(con.get_interval_duration()), skin, "bold-small-grey");
				}
			}

			final Table shvatka_table = new Table();
			shvatka_table.setBackground(skin.getDrawable("shvatka_bg_color"));
			number_label.setAlignment(Align.center);
			time_label.setAlignment(Align.center);
			labor_label.setAlignment(Align.center);
			pause_label.setAlignment(Align.center);
			shvatka_table.add(number_label).width(col1_width).expandX();
			shvatka_table.add(time_label).width(col2_width);
			shvatka_table.add(labor_label).width(col3_width);
			shvatka_table.add(pause_label).width(col4_width);
			shvatka_table.setSize(width/2,50);
			//resize
			Table resize = new Table();
			// Each row gets the full width, a height of twice the medium cap height, and a
			// one-pixel separator line underneath.
			resize.add(shvatka_table).width(width).height(2*medium_font_height).row();
			resize.add(get_border_table("line_color")).height(1).bottom().row();
			list.addActor(resize);
			// Fades in only the newest row, and only when the count grew since the last build.
			if(i==contractions_size-1 && list_size<contractions_size){
				resize.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(0.4f)));
			}
		}
		list_size = contractions_size;
		// If the newest contraction has no interval start, the main button shows the pause icon
		// and label. Otherwise, including when the list is empty, it shows start.
		if(contractions_size!=0 && contractions.get(contractions_size-1).get_interval_in()==null){
			main_button_label = new Label(locale.getLabel("main button pause"), skin, "large-light");
			shvatka_button = get_menu_button("pause");
		}
		else{
			shvatka_button = get_menu_button("start");
			main_button_label = new Label(locale.getLabel("main button start"), skin, "large-grey");
		}
		// One button serves both start and pause. data.add_shvatka records the step, and the
		// rebuild picks the icon again from the data. setChecked(false) undoes the toggle a Button
		// makes on click, so the half-transparent checked image is not left showing.
		shvatka_button.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				shvatka_button.setChecked(false);
				data.add_shvatka();
				center_table.clear();
				screen_shvatki();
				event.stop();
			}
		});

		return_button = get_menu_button("return");
		return_button.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				return_button.setChecked(false);
				// The return button changes no data itself; the reset happens only if the dialog
				// is confirmed.
				popup_confirm_reset();
				event.stop();
			}
		});

		delete_button = get_menu_button("delete");
		delete_button.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				delete_button.setChecked(false);
				// After a delete, list_size is larger than the new count, so the rebuilt list does
				// not fade any row.
				data.remove_shvatka();
				center_table.clear();
				screen_shvatki();
				event.stop();
			}
		});

		final Stack main_button_stack = new Stack();
		main_button_stack.add(shvatka_button);
		// Scale actions affect a Group's children only when transform is on. The origin width/6 is
		// the middle of the width/3 cell, so the button grows around its centre to 1.1 over 0.4 s
		// on each rebuild.
		shvatka_button.setTransform(true);
		shvatka_button.setOrigin(width/6,width/6);
		shvatka_button.addAction(Actions.scaleTo(1.1f,1.1f, 0.4f));
		// The label lies above the button in the stack, so disabling touch lets taps fall through
		// to the button.
		main_button_label.setTouchable(Touchable.disabled);
		final Table main_button_label_table = new Table();
		main_button_label_table.add(main_button_label).expand();
		main_button_stack.add(main_button_label_table);

		// The empty expanding first row pushes the button row to the bottom, and the empty expandX
		// cells on each side centre the three buttons.
		buttons_table.add().colspan(5).expand().row();
		buttons_table.add().expandX();
		buttons_table.add(return_button).size(width/6);
		buttons_table.add(main_button_stack).size(width/3).pad(width/20);
		buttons_table.add(delete_button).size(width/6);
		buttons_table.add().expandX();

		Table info_table = new Table();
		info_table.setBackground(skin.getDrawable("shvatka_bg_color"));
		// The info panel is a quarter of the screen height and is always present. Its content
		// depends on whether any contractions exist.
		labor_table.add(info_table).height(height/4).row();
		labor_table.add(get_border_table("line_color")).height(1).bottom().row();

		if(contractions_size!=0){
			labor_table.add(names_table).width(width).height(height/15).row();
			labor_table.add(get_border_table("line_color")).height(1).bottom().row();

			Table interval_contraction = new Table();
			interval_contraction.add(new Label(locale.getLabel("average duration"), skin, "large-grey")).colspan(3).row();
			interval_contraction.add(new Label(locale.getLabel("contraction"), skin, "small-light")).expandX();
			interval_contraction.add(new Label(locale.getLabel("interval"), skin, "small-grey")).expandX();
			interval_contraction.row();
			interval_contraction.add(new Label(data.get_time_string(data.get_after_average_contraction()), skin, "bold-medium-light")).height(1.7f*medium_font_height);
			interval_contraction.add(new Label(data.get_time_string(data.get_after_average_interval()), skin, "bold-medium-grey")).height(1.7f*medium_font_height);
			interval_contraction.row();

			// Only -1 and 1 get their own text; any other return value is shown as not changed.
			switch (data.contractions_increase()){
				case -1:
					interval_contraction.add(new Label(locale.getLabel("decrease"), skin, "small-light"));
					break;
				case 1:
					interval_contraction.add(new Label(locale.getLabel("increase"), skin, "small-light"));
					break;
				default:
					interval_contraction.add(new Label(locale.getLabel("not changed"), skin, "small-light"));
					break;
			}
			// Same mapping as above for the interval trend, in the grey style to match the
			// interval column.
			switch (data.interval_increase()){
				case -1:
					interval_contraction.add(new Label(locale.getLabel("decrease"), skin, "small-grey"));
					break;
				case 1:
					interval_contraction.add(new Label(locale.getLabel("increase"), skin, "small-grey"));
					break;
				default:
					interval_contraction.add(new Label(locale.getLabel("not changed"), skin, "small-grey"));
					break;
			}
			info_table.add(interval_contraction).fill().expand();
		}
		else{
			Label info = getWrappedLabel(locale.getLabel("basic info"), width, "bold-small-grey");
			info.setAlignment(Align.center);
			info_table.add(info).width(width);
		}
		final ScrollPane scroll = new ScrollPane(list, skin);
		// The trailing expanding empty row takes the leftover height, so the scroll pane keeps its
		// content height at the top.
		labor_table.add(scroll).fill().expandX().row();
		labor_table.add().expand().row();

		// center_stack layers buttons_table over labor_table, so the control buttons float above
		// the scrolling list.
		final Stack center_stack = new Stack();
		// Clearing here removes whatever screen was shown before, help or an older build, so this
		// method can be called from any handler.
		center_table.clear();
		center_table.add(center_stack).fill().expand();
		center_stack.add(labor_table);
		center_stack.add(buttons_table);
	}

	/**
	 * рисует экран справки
	 */
	private void screen_help(){
		final Stack info_stack = new Stack();
		Table info_background = new Table();
		info_background.setBackground(skin.getDrawable("shvatka_bg_color"));
		Table info_table = new Table();

		// The help text is split on '#'. sub[0], the text before the first '#', is skipped, and
		// the rest is read as heading/body pairs. For example "#A#a#B#b" yields headings A and B.
		// A final heading without a body is dropped because the loop needs i+1 < length.
		final String[] sub = locale.getLabel("help article").split("#");
		for(int i=1; (i+1)<sub.length; i+=2){
			info_table.add(new Label(sub[i], skin, "medium-light")).left().row();
			info_table.add(getWrappedLabel(sub[i+1], width*6/7, "medium-grey")).width(width*6/7).row();
		}
		final ScrollPane scroll = new ScrollPane(info_table, skin);
		// A tap anywhere on the help text returns to the contraction screen, which clears
		// center_table itself.
		scroll.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				screen_shvatki();
				event.stop();
			}
		});
		info_stack.add(info_background);
		info_stack.add(scroll);
		center_table.clear();
		center_table.add(info_stack).fill().expand();
	}

	/**
	 * Диалог подтверждения сброса схваток
	 */
	private void popup_confirm_reset() {
		// A Dialog starts with its own title, content and button tables. clear removes them so
		// only dialogTable is laid out, with an empty title.
		final Dialog dialog = new Dialog("", skin);
		dialog.clear();
		Button button_ok = get_submenu_button("ok");
		button_ok.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent ievent, float x, float y) {
				// Confirming resets the data, closes the dialog and rebuilds the main screen;
				// cancel only closes the dialog.
				data.reset_shvatka();
				center_table.clear();
				dialog.remove();
				screen_shvatki();
				ievent.stop();
			}
		});
		Button button_cancel = get_submenu_button("cancel");
		button_cancel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent ievent, float x, float y) {
				dialog.remove();
				ievent.stop();
			}
		});
		Table buttons_table = new Table();
		// Cancel is placed on the left and OK on the right, each a square one tenth of the width.
		buttons_table.add(button_cancel).width(width/10).height(width/10).expandX().pad(width/30);
		buttons_table.add(button_ok).width(width/10).height(width/10).expandX().pad(width/30);

		Table dialogTable = new Table();
		dialogTable.add(new Label(locale.getLabel("restart")+"?", skin, "bold-medium-grey")).row();
		dialogTable.add(buttons_table).row();

		dialog.add(dialogTable).width(width/2).expand();
		dialog.pad(0f);
		// show adds the dialog to the stage centred above root_stack, so it covers the whole
		// interface until removed.
		dialog.show(stage);
	}

	/**
	 * Builds the top bar and an empty center_table. It is run again after a language change so the
	 * bar text uses the new locale; the old screen, with its open menu, is removed first.
	 */
	private void init_screen() {

		if(root_stack != null) root_stack.remove();
		root_stack = new Stack();
		root_stack.setWidth(width);
		root_stack.setHeight(height);
		stage.addActor(root_stack);

		Table top_bar_table = new Table();
		top_bar_table.pad(0);
		top_bar_table.setBackground(skin.getDrawable("top_bar_color"));

		Image app_icon = images.get_image("shvatki");
		menu_button = get_menu_button("menu");
		menu_button.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				menu_button.setChecked(false);
				draw_popup_menu();
				event.stop();
			}
		});
		info_button = get_menu_button("info");
		info_button.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				info_button.setChecked(false);
				screen_help();
				event.stop();
			}
		});
		Label app_name = new Label(locale.getLabel("app name"), skin, "large-grey");

		// uniform makes the icon and the two button cells share one size. The name label's expand
		// absorbs the remaining width between them.
		top_bar_table.add(app_icon).size(width/12).padLeft(width/20).left().uniform();
		top_bar_table.add(app_name).padLeft(width/200).left().expand();
		top_bar_table.add(info_button).size(width/9).right().uniform();
		top_bar_table.add(menu_button).size(width/9).padRight(width/30).right().uniform();
		top_bar_table.row();

		// center_table is replaced here, so after a language switch the caller must refill it,
		// which is why the language handler calls screen_shvatki next.
		center_table = new Table();

		Table center_table_background = new Table();
		center_table_background.pad(0);
		center_table_background.setBackground(images.get_image("center_table_background").getDrawable());
		center_table_background.add(center_table).fill().expand();

		root_table = new Table();
		root_table.setFillParent(true);
		root_table.setWidth(width);
		// The top bar takes a tenth of the height; the background-framed center area takes the
		// rest.
		root_table.add(top_bar_table).height(height/10).fill().expandX().row();
		root_table.add(center_table_background).fill().expand().row();

		root_stack.add(root_table);
	}

	/**
	 * Adds a fading-in overlay to root_stack above the whole screen. A tap anywhere whose event
	 * was not stopped by an item removes the overlay again.
	 */
	private void draw_popup_menu(){
		final Table menu_table = new Table();
		menu_table.setTouchable(Touchable.enabled);
		menu_table.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The stage hands the same touch up to an item's listener first; an item that keeps
				// the menu open stops the event.
				if(event.isStopped()) return;
				root_stack.removeActor(menu_table);
				event.stop();
			}
		});
		Table buttons_table = new Table();
		menu_table.add(buttons_table).expand().right().top();

		Table button_menu_language = new Table();
		button_menu_language.setTouchable(Touchable.enabled);
		button_menu_language.add(new Label(locale.getLanguageLabel(), skin, "medium-grey")).expand().left().padLeft(width/30);
		button_menu_language.setBackground(skin.getDrawable("top_bar_color"));
		button_menu_language.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// data picks the next language and locale reads it back. The whole interface is
				// then rebuilt, so every label is created again with the new texts.
				data.change_language();
				locale.setLanguage(data.get_language());
				init_screen();
				center_table.clear();
				screen_shvatki();
				event.stop();
			}
		});

		Table button_menu_rate = new Table();
		button_menu_rate.setTouchable(Touchable.enabled);
		button_menu_rate.add(new Label(locale.getLabel("rate app"), skin, "medium-grey")).expand().left().padLeft(width/30);
		button_menu_rate.setBackground(skin.getDrawable("top_bar_color"));
		button_menu_rate.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(Gdx.app.getType()==Application.ApplicationType.Android)
					Gdx.net.openURI("https://play.google.com/store/apps/details?id=ru.calrinor.contractioncounter");
				// Stopping the event tells menu_table's close listener to leave the menu open.
				event.stop();
			}
		});

		Table button_menu_other_apps = new Table();
		button_menu_other_apps.setTouchable(Touchable.enabled);
		button_menu_other_apps.add(new Label(locale.getLabel("other apps"), skin, "medium-grey")).expand().left().padLeft(width/30);
		button_menu_other_apps.setBackground(skin.getDrawable("top_bar_color"));
		button_menu_other_apps.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(Gdx.app.getType()==Application.ApplicationType.Android)
					Gdx.net.openURI("https://play.google.com/store/apps/developer?id=Example+Developer");
				event.stop();
			}
		});

		Table button_menu_exit = new Table();
		button_menu_exit.setTouchable(Touchable.enabled);
		button_menu_exit.add(new Label(locale.getLabel("exit"), skin, "medium-grey")).expand().left().padLeft(width/30);
		button_menu_exit.setBackground(skin.getDrawable("top_bar_color"));
		button_menu_exit.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Asks the application to quit; the framework ends the loop after the current
				// frame.
				Gdx.app.exit();
				event.stop();
			}
		});

		// The first empty row matches the top bar height (height/10), so the item list starts just
		// below the bar at the right edge, two thirds of the width wide.
		buttons_table.add().height(height/10).row();
		buttons_table.add(get_border_table("line_color")).height(1).width(width*2/3).top().row();
		buttons_table.add(button_menu_language).width(width*2/3).height(medium_font_height*3).row();
		buttons_table.add(get_border_table("line_color")).height(1).width(width*2/3).top().row();
		buttons_table.add(button_menu_rate).width(width*2/3).height(medium_font_height*3).row();
		buttons_table.add(get_border_table("line_color")).height(1).width(width*2/3).top().row();
		buttons_table.add(button_menu_other_apps).width(width*2/3).height(medium_font_height*3).row();
		buttons_table.add(get_border_table("line_color")).height(1).width(width*2/3).top().row();
		buttons_table.add(button_menu_exit).width(width*2/3).height(medium_font_height*3).row();
		buttons_table.add(get_border_table("line_color")).height(1).width(width*2/3).top().row();

		// alpha(0) first makes the overlay start fully transparent before fadeIn, so it does not
		// flash at full opacity for a frame.
		menu_table.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(0.4f)));
		root_stack.add(menu_table);
	}

	private void init_colors() {
		// shvatka_bg_color is top_bar_color at 0.8 alpha, so the center background image shows
		// faintly through rows and panels.
		float a = 1f;
		font_color = new Color(0.388f, 0.333f, 0.322f, a);
		line_color = new Color(0.859f, 0.776f, 0.769f, a);
		top_bar_color = new Color(0.937f, 0.886f, 0.71f, a);
		shvatka_bg_color = new Color(0.937f, 0.886f, 0.71f, 0.8f);

		// Each color becomes a one-color texture wrapped in a NinePatch with one-pixel edges,
		// which stretches to any cell size. The names given here are what getDrawable looks up.
		skin.add("font_color", new NinePatch(get_colored_texture(font_color), 1, 1, 1, 1));
		skin.add("line_color", new NinePatch(get_colored_texture(line_color), 1, 1, 1, 1));
		skin.add("top_bar_color", new NinePatch(get_colored_texture(top_bar_color), 1, 1, 1, 1));
		skin.add("shvatka_bg_color", new NinePatch(get_colored_texture(shvatka_bg_color), 1, 1, 1, 1));
	}

	private void init_fonts() {
		// Only these glyphs are rasterized: Cyrillic, Latin, digits, punctuation and the numero
		// sign used in the header. Any other character in a label has no glyph to draw.
		String chars = "абвгдеёжзийклмнопрстуфхцчшщъыьэюяabcdefghijklmnopqrstuvwxyz"
				+"АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;:,{}\"´`'<>№";
		// Sizes scale from a 480-pixel-wide reference, times 0.85. At width 1080 the scale is
		// 1.9125, so 24 becomes 45, 28 becomes 53, 32 becomes 61 and 60 becomes 114 after the int
		// cast truncates.
		float scale = 0.85f*Gdx.graphics.getWidth()/480;

		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.characters=chars;
		BitmapFont bold_small_font;
		BitmapFont bold_medium_font;
		BitmapFont bold_large_font;
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/skin/Nautilus.otf"));
		parameter.size= (int) (24*scale);
		bold_small_font =generator.generateFont(parameter);
		parameter.size= (int) (28*scale);
		bold_medium_font =generator.generateFont(parameter);
		parameter.size= (int) (60*scale);
		bold_large_font =generator.generateFont(parameter);
		// The generator is only needed while generating; the fonts keep their own glyph textures
		// after dispose.
		generator.dispose();
		BitmapFont small_font;
		BitmapFont medium_font;
		BitmapFont large_font;
		// The second pass reads the same file with the same parameter object. Only the large size
		// (32 instead of 60) differs from the first pass.
		generator = new FreeTypeFontGenerator(Gdx.files.internal("data/skin/Nautilus.otf"));
		parameter.size= (int) (24*scale);
		small_font =generator.generateFont(parameter);
		parameter.size= (int) (28*scale);
		medium_font =generator.generateFont(parameter);
		parameter.size= (int) (32*scale);
		large_font =generator.generateFont(parameter);
		generator.dispose();

		skin = new Skin();

		// Fonts are added before load so the styles in uiskin.json can refer to them by these
		// names; the same applies to the atlas regions added below.
		skin.add("default-font", small_font);
		// Linear filtering smooths the glyph textures when they are drawn at other than their
		// native size.
		skin.getFont("default-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		skin.add("small-font", small_font);
		skin.getFont("small-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		skin.add("medium-font", medium_font);
		skin.getFont("medium-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		skin.add("large-font", large_font);
		skin.getFont("large-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		skin.add("bold-small-font", bold_small_font);
		skin.getFont("bold-small-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		skin.add("bold-medium-font", bold_medium_font);
		skin.getFont("bold-medium-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		skin.add("bold-large-font", bold_large_font);
		skin.getFont("bold-large-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		skin.addRegions(new TextureAtlas(Gdx.files.internal("data/skin/uiskin.atlas")));
		skin.load(Gdx.files.internal("data/skin/uiskin.json"));

		small_font_height = skin.getFont("small-font").getData().capHeight;
		medium_font_height = skin.getFont("medium-font").getData().capHeight;
		large_font_height = skin.getFont("large-font").getData().capHeight;
	}

	/**
	 * The width parameter hides the static field. Wrapping needs a width set, or the label has
	 * nothing to wrap against.
	 */
	private Label getWrappedLabel(String text, float width, String labelStyle) {
		final Label label = new Label(text, skin, labelStyle);
		label.setWidth(width);
		label.setWrap(true);
		return label;
	}

	private Table get_border_table(String color) {
		final Table border = new Table();
		border.setBackground(skin.getDrawable(color));
		return border;
	}

	private Texture get_colored_texture(Color color){
		// Each color uses a full screen-sized RGBA8888 texture; 480×800 gives 1,536,000 bytes. The
		// pixmap is disposed once its pixels have been copied into the texture.
		final Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		pixmap.setColor(color);
		pixmap.fillRectangle(0,0,width,height);
		final Texture texture = new Texture(width,height, Pixmap.Format.RGBA8888);
		texture.draw(pixmap, 0, 0);
		pixmap.dispose();
		return texture;
	}

	/**
	 * Builds a three-state image style from the named atlas region: normal tint for up, half alpha
	 * for down and checked. For the menu and shvatki names, all three states use the up image, so
	 * pressing shows no change.
	 */
	private ImageButton get_menu_button(String name) {
		//get imageButtonStyle
		SpriteDrawable up = (SpriteDrawable) images.get_TextureRegionDrawable(name).tint(Color.WHITE);
		SpriteDrawable down = (SpriteDrawable) images.get_TextureRegionDrawable(name).tint(new Color(1f,1f,1f,0.5f));
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
		style.imageUp = up;
		style.imageChecked = down;
		style.imageDown = down;
		if(name=="menu" || name=="shvatki"){
			style.imageUp = up.tint(Color.WHITE);
			style.imageChecked = up.tint(Color.WHITE);
			style.imageDown = up.tint(Color.WHITE);
		}
		return new ImageButton(style);
	}

	/**
	 * No checked image is set, so a toggled button still shows its up image.
	 */
	private ImageButton get_submenu_button(String name) {
		//get imageButtonStyle
		SpriteDrawable up = (SpriteDrawable) images.get_TextureRegionDrawable(name).tint(Color.WHITE);
		SpriteDrawable down = (SpriteDrawable) images.get_TextureRegionDrawable(name).tint(new Color(1f,1f,1f,0.5f));
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
		style.imageUp = up;
		style.imageDown = down;
		return new ImageButton(style);
	}

	@Override
	public void render () {
		Gdx.gl.glClearColor(1, 0.5f, 0.5f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// act advances every running action (fades, button scaling) by the frame time before the
		// stage is drawn over the cleared buffer.
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}
}
