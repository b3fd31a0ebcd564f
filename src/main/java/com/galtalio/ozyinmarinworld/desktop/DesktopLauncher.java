package com.galtalio.ozyinmarinworld.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.galtalio.ozyinmarinworld.SuperPlatformer;
import com.galtalio.ozyinmarinworld.tracker.GameTracker;

/**
 * Desktop start. Its GameTracker is a stand-in for an analytics service: it only logs each screen
 * and event code.
 */
public class DesktopLauncher
{
	public static void main(String[] args)
	{
		// Final so that the window listener can reach it.
		final SuperPlatformer game = new SuperPlatformer(new GameTracker()
		{
			@Override
			public void trackScreen(int screen)
			{
				Gdx.app.log("GameTracker", "screen " + screen);
			}

			@Override
			public void trackEvent(int eventTracker)
			{
				Gdx.app.log("GameTracker", "event " + eventTracker);
			}
		});

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		// A 960 by 540 window.
		config.setWindowedMode(960, 540);
		// Losing focus pauses the game as minimising does.
		config.setWindowListener(new Lwjgl3WindowAdapter()
		{
			@Override
			public void focusLost()
			{
				// Nothing here resumes the game when focus comes back.
				game.pause();
			}
		});
		new Lwjgl3Application(game, config);
	}
}
