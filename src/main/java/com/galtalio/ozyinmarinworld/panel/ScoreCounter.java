/*
 * Shows "Score " and the number in a 320x40 group. The label spans the width minus 15, so right
 * alignment leaves that margin. The text stays empty until setScore is first called.
 */
package com.galtalio.ozyinmarinworld.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galtalio.ozyinmarinworld.SuperPlatformer;

/** The score as text, right-aligned with a small margin. */
public class ScoreCounter extends Group {
	private final Label label;

	public ScoreCounter() {
		setSize(320, 40);
		label = new Label("", new Label.LabelStyle(SuperPlatformer.font1, Color.WHITE));
		label.setAlignment(Align.right);
		label.setBounds(0, 0, getWidth() - 15, getHeight());
		addActor(label);
	}

	public void setScore(int score) {
		label.setText("Score " + score);
	}
}
