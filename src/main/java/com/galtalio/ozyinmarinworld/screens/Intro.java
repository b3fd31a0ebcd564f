package com.galtalio.ozyinmarinworld.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.boontaran.games.StageGame;
import com.galtalio.ozyinmarinworld.SuperPlatformer;

/**
 * Title screen: a title and a hint over a plain background. A tap or any key calls call(1).
 */
public class Intro extends StageGame {
	public Intro() {
		this("Ozy in Marin World", "Tap to start");
	}

	/** Also used by Victory, which shows the same kind of screen with other text. */
	protected Intro(String title, String hint) {
		addBackground(new Image(SuperPlatformer.atlas.findRegion("screen_bg")), true, true);
		// Title at y 300 above the hint at y 200.
		addLine(title, SuperPlatformer.font2, 300);
		addLine(hint, SuperPlatformer.font1, 200);

		// The empty stage's root gets touches that hit no actor.
		stage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				call(1);
			}
		});
	}

	/**
	 * Full-width bounds make centre alignment centre the line on screen.
	 */
	private void addLine(String text, BitmapFont font, float y) {
		Label label = new Label(text, new Label.LabelStyle(font, Color.WHITE));
		label.setAlignment(Align.center);
		label.setBounds(0, y, getWidth(), label.getHeight());
		addChild(label);
	}

	@Override
	public boolean keyDown(int keycode) {
		// Any key starts, Escape and Back included, and counts as handled.
		call(1);
		return true;
	}
}
