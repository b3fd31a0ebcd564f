/*
 * Builds 28 level buttons from the saved progress. A level is open when it is at most one past the
 * number of finished levels, or when Settings.UNLOCK_ALL_LEVEL is set, and only open buttons react
 * to clicks. The chosen id stays in selectedLevelId for whoever handles call(1).
 */
package com.galtalio.ozyinmarinworld.screens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.boontaran.games.StageGame;
import com.galtalio.ozyinmarinworld.Settings;
import com.galtalio.ozyinmarinworld.SuperPlatformer;

/**
 * A 7x4 grid of level buttons. Choosing an open level sets selectedLevelId and calls call(1);
 * Escape or Back calls call(2).
 */
public class LevelMap extends StageGame {
	private static final int W = 110, H = 100;

	public int selectedLevelId;

	public LevelMap() {
		addBackground(new Image(SuperPlatformer.atlas.findRegion("screen_bg")), true, true);
		int progress = SuperPlatformer.data.getProgress();

		for (int i = 0; i < 28; i++) {
			// A final copy per button, so each listener keeps its own id.
			final int id = i + 1;
			boolean open = id <= progress + 1 || Settings.UNLOCK_ALL_LEVEL;

			Group btn = new Group();
			// Seven per row, 130 apart from x 35; rows 125 apart going down from y 407. Button 9
			// (i 8) is at x 165, y 282.
			btn.setBounds(35 + i % 7 * 130, 407 - i / 7 * 125, W, H);
			Image img = new Image(SuperPlatformer.atlas.findRegion(open ? "level_btn" : "level_locked"));
			img.setSize(W, H);
			btn.addActor(img);
			btn.addActor(label(String.valueOf(id), SuperPlatformer.font2, 1, 40));
			// With progress 3, levels 1 to 3 show a score, and level 4 is open but has no score.
			if (id <= progress)
				btn.addActor(label(String.valueOf(SuperPlatformer.data.getScore(id)), SuperPlatformer.font1, 0.6f, 5));
			addChild(btn);

			if (open) {
				btn.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						SuperPlatformer.media.playSound("click");
						selectedLevelId = id;
						call(1);
					}
				});
			}
		}
	}

	/** A label centred across the button's width, bottom at y. */
	private Label label(String text, BitmapFont font, float scale, float y) {
		Label label = new Label(text, new Label.LabelStyle(font, Color.WHITE));
		label.setFontScale(scale);
		label.setAlignment(Align.center);
		label.setBounds(0, y, W, label.getPrefHeight());
		return label;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
			call(2);
			return true;
		}
		return false;
	}
}
