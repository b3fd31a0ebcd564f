package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.boontaran.MessageEvent;

/**
 * The look shared by the level dialogs: a background, a title, text lines and buttons. A button
 * fires its message from the dialog itself, so listeners see the dialog as the actor.
 */
class Dialog extends Group {
	protected static final float BUTTON_W = 220, BUTTON_H = 64;

	Dialog(String title) {
		setSize(620, 300);
		Image bg = new Image(SuperPlatformer.atlas.findRegion("dialog_bg"));
		bg.setSize(getWidth(), getHeight());
		addActor(bg);
		// The title line sits at y 210 of the 300 px height.
		addText(title, SuperPlatformer.font2, 210);
	}

	/** A centred line of text with its bottom at y. */
	protected void addText(String text, BitmapFont font, float y) {
		Label label = label(text, font, getWidth());
		label.setY(y);
		addActor(label);
	}

	private static Label label(String text, BitmapFont font, float width) {
		Label label = new Label(text, new Label.LabelStyle(font, Color.WHITE));
		label.setAlignment(Align.center);
		label.setWidth(width);
		return label;
	}

	/** A button with its left edge at x; clicking it fires message from the dialog. */
	protected void addButton(String text, final int message, float x) {
		Group btn = new Group();
		// Every button sits 30 px above the dialog's bottom, so all buttons share one row.
		btn.setBounds(x, 30, BUTTON_W, BUTTON_H);
		Image img = new Image(SuperPlatformer.atlas.findRegion("dialog_btn"));
		img.setSize(BUTTON_W, BUTTON_H);
		btn.addActor(img);
		Label label = label(text, SuperPlatformer.font1, BUTTON_W);
		// Centres the text vertically inside the button.
		label.setY((BUTTON_H - label.getHeight()) / 2);
		btn.addActor(label);
		addActor(btn);

		btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SuperPlatformer.media.playSound("click");
				// Fires from the dialog rather than the button, so one listener on the dialog
				// hears every button.
				Dialog.this.fire(new MessageEvent(message));
			}
		});
	}

	/** Left edge that centres a single button. */
	protected float centre() {
		// For the 620 px dialog this is (620 - 220) / 2 = 200.
		return (getWidth() - BUTTON_W) / 2;
	}
}
