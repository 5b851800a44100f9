package ru.calrinor.contractioncounter.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import ru.calrinor.contractioncounter.ContractionCounter;
import ru.calrinor.contractioncounter.Locales;

/**
 * The desktop start: the app in a phone-shaped LWJGL3 window. The app lays itself out once from
 * the window size, so the window keeps that size.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(new Locales().getLabel("app name"));
		config.setWindowedMode(480, 800);
		config.setResizable(false);
		// The app plays no sound.
		config.disableAudio(true);
		new Lwjgl3Application(new ContractionCounter(), config);
	}
}
