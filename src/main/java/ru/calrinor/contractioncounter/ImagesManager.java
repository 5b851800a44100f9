/*
 * Loads a fixed set of PNG textures through a libGDX AssetManager and hands them out by key as
 * scene2d Images or drawables. The constructor blocks until every texture is loaded, so both
 * getters can call manager.get straight away.
 */
package ru.calrinor.contractioncounter;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ImagesManager {

	
	/**
	 * Each row is a key followed by an asset path; row 0 is the fallback for unknown keys and uses
	 * the same file as "cancel".
	 */
	private String[][] paths = {
			{"default", "data/img/cancel.png"}, 
			{"start", "data/img/start.png"}, 
			{"pause", "data/img/pause.png"}, 
			{"delete", "data/img/delete.png"},
			{"return", "data/img/return.png"},
			{"ok", "data/img/ok.png"},
			{"cancel", "data/img/cancel.png"},
			{"shvatki", "data/img/shvatki.png"},
			{"menu", "data/img/menu.png"},
			{"info", "data/img/info_button.png"},
			{"center_table_background", "data/img/bg.png"}
			};
	
	private AssetManager manager = null;
	
	public ImagesManager(){
		manager = new AssetManager();
		
		for(int i = 0; i < paths.length; i++){
			manager.load(paths[i][1], Texture.class);
		}
		
		// Blocks until all queued textures are loaded, because manager.get fails for an asset that
		// is not yet loaded.
		manager.finishLoading();
		
	}
	
	public Image get_image(String name){
		for(int i = 0; i < paths.length; i++){
			// Keys match case-insensitively, so "Start" finds "start".
			if(paths[i][0].equalsIgnoreCase(name)){
				Texture texture = manager.get(paths[i][1], Texture.class);
				// Linear filtering smooths the texture when it is scaled; the Texture object is
				// shared, so the setting applies to every Image made from it.
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				return new Image(texture);
			}
		}
		
		return new Image(manager.get(paths[0][1], Texture.class));
	}
	
	public TextureRegionDrawable get_TextureRegionDrawable(String name){
		for(int i = 0; i < paths.length; i++){
			if(paths[i][0].equalsIgnoreCase(name)){
				Texture texture = manager.get(paths[i][1], Texture.class);
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);				
				return new TextureRegionDrawable(new TextureRegion(texture));
			}
		}
		
		return new TextureRegionDrawable(new TextureRegion(manager.get(paths[0][1], Texture.class)));
	}
}
