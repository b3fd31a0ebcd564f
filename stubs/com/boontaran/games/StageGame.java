// Stand-in for the com.boontaran library's StageGame (no registry serves it), written from its callers.
package com.boontaran.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * A screen laid out on a fixed virtual size: a background stage, the world stage and an overlay
 * stage drawn in that order. Keys go to keyDown/keyUp, touches to the overlay, then the world.
 */
public class StageGame implements Screen {
	public interface Callback {
		void call(int code);
	}

	private static float appWidth = 960, appHeight = 540;

	protected Stage stage;
	private Stage bgStage, overlayStage;
	private Callback callback;
	private Array<String> delayNames = new Array<String>();
	private Array<Float> delayTimes = new Array<Float>();

	public static void setAppSize(float width, float height) {
		appWidth = width;
		appHeight = height;
	}

	public StageGame() {
		bgStage = new Stage(new FitViewport(appWidth, appHeight));
		stage = new Stage(new FitViewport(appWidth, appHeight), bgStage.getBatch());
		overlayStage = new Stage(new FitViewport(appWidth, appHeight), bgStage.getBatch());
	}

	public float getWidth() {
		return appWidth;
	}

	public float getHeight() {
		return appHeight;
	}

	public void addChild(Actor actor) {
		stage.addActor(actor);
	}

	public void removeChild(Actor actor) {
		actor.remove();
	}

	public void addOverlayChild(Actor actor) {
		overlayStage.addActor(actor);
	}

	public void removeOverlayChild(Actor actor) {
		actor.remove();
	}

	/**
	 * Adds a fixed background behind the world, scaled to the screen's width or height (keeping
	 * its aspect), or stretched to both.
	 */
	public void addBackground(Actor actor, boolean fitWidth, boolean fitHeight) {
		float w = actor.getWidth(), h = actor.getHeight();
		if (fitWidth)
			actor.setSize(appWidth, fitHeight ? appHeight : h * appWidth / w);
		else if (fitHeight)
			actor.setSize(w * appHeight / h, appHeight);
		bgStage.addActor(actor);
	}

	public void centerActorXY(Actor actor) {
		actor.setPosition((appWidth - actor.getWidth()) / 2, (appHeight - actor.getHeight()) / 2);
	}

	/**
	 * Millimetres on the device's screen, in virtual pixels.
	 */
	public float mmToPx(float mm) {
		return mm * Gdx.graphics.getPpcX() / 10 * appWidth / Gdx.graphics.getWidth();
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	protected void call(int code) {
		if (callback != null)
			callback.call(code);
	}

	/**
	 * onDelayCall(name) comes once, after the given seconds.
	 */
	protected void delayCall(String name, float seconds) {
		delayNames.add(name);
		delayTimes.add(seconds);
	}

	protected void onDelayCall(String name) {
	}

	protected void update(float delta) {
	}

	public boolean keyDown(int keycode) {
		return false;
	}

	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(new InputMultiplexer(new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				return StageGame.this.keyDown(keycode);
			}

			@Override
			public boolean keyUp(int keycode) {
				return StageGame.this.keyUp(keycode);
			}
		}, overlayStage, stage));
	}

	@Override
	public void render(float delta) {
		for (int i = delayTimes.size - 1; i >= 0; i--) {
			delayTimes.set(i, delayTimes.get(i) - delta);
			if (delayTimes.get(i) <= 0) {
				delayTimes.removeIndex(i);
				onDelayCall(delayNames.removeIndex(i));
			}
		}
		update(delta);
		stage.act(delta);
		overlayStage.act(delta);

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		bgStage.getViewport().apply();
		bgStage.draw();
		stage.getViewport().apply();
		stage.draw();
		overlayStage.getViewport().apply();
		overlayStage.draw();
	}

	@Override
	public void resize(int width, int height) {
		bgStage.getViewport().update(width, height, true);
		stage.getViewport().update(width, height, false);
		overlayStage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void dispose() {
		stage.dispose();
		overlayStage.dispose();
		bgStage.dispose();
	}
}
