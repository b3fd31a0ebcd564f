package com.galtalio.ozyinmarinworld;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.boontaran.MessageEvent;
import com.boontaran.games.platformerLib.Entity;

/** A fireball's explosion (pooled): start() grows and fades it in 0.4 s, then it fires 1. */
public class FireballExp extends Entity {

	public FireballExp() {
		setSize(80, 80);
		setImage(new Image(SuperPlatformer.atlas.findRegion("fireball")));
		setOrigin(Align.center);
		noGravity = true;
		noLandCollision = true;
	}

	public void start() {
		clearActions();
		setScale(0.5f);
		getColor().a = 1;
		addAction(sequence(parallel(scaleTo(1.5f, 1.5f, 0.4f), fadeOut(0.4f)),
				run(() -> fire(new MessageEvent(1)))));
	}
}
