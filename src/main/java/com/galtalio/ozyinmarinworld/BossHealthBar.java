package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The boss's health, a bar drawn centred on the group's x (the level puts x at the boss centre).
 */
public class BossHealthBar extends Group {
	private static final float W = 100, H = 10;
	private Image fill;

	public BossHealthBar() {
		// Added first, so the grey back is drawn under the red fill.
		bar(Color.DARK_GRAY);
		fill = bar(Color.RED);
	}

	private Image bar(Color color) {
		Image img = new Image(SuperPlatformer.atlas.findRegion("boss_bar"));
		img.setBounds(-W / 2, 0, W, H);
		img.setColor(color);
		addActor(img);
		return img;
	}

	/** share of health left, 0..1 */
	public void setValue(float value) {
		// Scales about the fill's left edge at -W/2, so 0.5 leaves a 50 px red bar on the left and
		// the grey shows beyond it. Values are not clamped here.
		fill.setScaleX(value);
	}
}
