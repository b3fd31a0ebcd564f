// Stand-in for the com.boontaran library's platformer World (no registry serves it), written from its callers.
package com.boontaran.games.platformerLib;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.boontaran.games.StageGame;

/**
 * A StageGame whose stage holds entities and lands. Each frame, while not paused, it moves the
 * lands that are not fixed, then updates and moves every entity near the view: gravity and its
 * acceleration a go into its speed v, lands stop it, and a land that moves carries what stands
 * on it. Then onCollide comes for each pair of touching entities.
 */
public class World extends StageGame {
	public Vector2 gravity = new Vector2();
	protected OrthographicCamera camera;
	protected CamController camController;

	private Array<Entity> entities = new Array<Entity>();
	private Array<Entity> lands = new Array<Entity>();
	private Array<Entity> fixedLands = new Array<Entity>();
	private Array<Entity> active = new Array<Entity>();
	private boolean paused;

	public World() {
		camera = (OrthographicCamera) stage.getCamera();
		camController = new CamController(camera);
	}

	public void addEntity(Entity ent) {
		entities.add(ent);
		stage.addActor(ent);
	}

	public void removeEntity(Entity ent) {
		entities.removeValue(ent, true);
		ent.remove();
	}

	/**
	 * A fixed land never moves and is never updated; any other land is updated and moved by its
	 * speed each frame, and carries what stands on it.
	 */
	public void addLand(Entity land, boolean fixed) {
		(fixed ? fixedLands : lands).add(land);
		stage.addActor(land);
	}

	public void removeLand(Entity land) {
		lands.removeValue(land, true);
		fixedLands.removeValue(land, true);
		land.remove();
	}

	public Array<Entity> getEntityList() {
		return entities;
	}

	public void pauseWorld() {
		paused = true;
	}

	public void resumeWorld() {
		paused = false;
	}

	protected void onCollide(Entity entA, Entity entB, float delta) {
	}

	@Override
	public void render(float delta) {
		if (!paused)
			step(delta);
		camController.update();
		super.render(delta);
	}

	private void step(float delta) {
		for (Entity land : lands.toArray(Entity.class)) {
			if (!inRange(land))
				continue;
			float x = land.getX(), y = land.getY();
			land.update(delta);
			accelerate(land, delta, 0);
			land.moveBy(land.v.x * delta, land.v.y * delta);
			land.dx = land.getX() - x;
			land.dy = land.getY() - y;
		}

		active.clear();
		for (Entity ent : entities.toArray(Entity.class)) {
			if (ent.getStage() == null || !inRange(ent))
				continue;
			ent.update(delta);
			if (ent.getStage() == null)
				continue;
			accelerate(ent, delta, ent.noGravity ? 0 : gravity.y);
			move(ent, delta);
			active.add(ent);
		}

		for (int i = 0; i < active.size; i++) {
			for (int j = i + 1; j < active.size; j++) {
				Entity entA = active.get(i), entB = active.get(j);
				if (entA.getStage() != null && entB.getStage() != null && entA.overlaps(entB))
					onCollide(entA, entB, delta);
			}
		}
	}

	private boolean inRange(Entity ent) {
		float w = camera.viewportWidth * (0.5f + ent.edgeUpdateLimRatio);
		float h = camera.viewportHeight * (0.5f + ent.edgeUpdateLimRatio);
		return Math.abs(ent.getX() - camera.position.x) < w && Math.abs(ent.getY() - camera.position.y) < h;
	}

	private void accelerate(Entity ent, float delta, float g) {
		ent.v.x += ent.a.x * delta;
		ent.v.y += (ent.a.y + g) * delta;
		ent.v.x -= ent.v.x * Math.min(1, (ent.onLand ? ent.friction : ent.airFriction) * delta);
		ent.v.x = Math.max(-ent.maxSpeedX, Math.min(ent.maxSpeedX, ent.v.x));
		ent.v.y = Math.max(-ent.maxSpeedY, Math.min(ent.maxSpeedY, ent.v.y));
	}

	private void move(Entity ent, float delta) {
		if (ent.noLandCollision) {
			ent.moveBy(ent.v.x * delta, ent.v.y * delta);
			return;
		}
		if (ent.landUnder != null && lands.contains(ent.landUnder, true))
			ent.moveBy(ent.landUnder.dx, ent.landUnder.getTop() - ent.getBottom());

		ent.moveBy(ent.v.x * delta, 0);
		for (Entity land : allLands()) {
			if (!ent.overlaps(land))
				continue;
			if (ent.getX() < land.getX())
				ent.moveBy(land.getLeft() - ent.getRight(), 0);
			else
				ent.moveBy(land.getRight() - ent.getLeft(), 0);
			ent.v.x = -ent.v.x * ent.restitution;
			ent.hitWall(land);
		}

		ent.landUnder = null;
		ent.onLand = false;
		ent.moveBy(0, ent.v.y * delta);
		for (Entity land : allLands()) {
			if (!ent.overlaps(land))
				continue;
			if (ent.v.y <= 0) {
				ent.moveBy(0, land.getTop() - ent.getBottom());
				ent.v.y = -ent.v.y * ent.restitution;
				ent.landUnder = land;
				ent.onLand = true;
				ent.hitLand(land);
			} else {
				ent.moveBy(0, land.getBottom() - ent.getTop());
				ent.v.y = -ent.v.y * ent.restitution;
				ent.hitCeil(land);
			}
		}
	}

	private Array<Entity> allLands() {
		Array<Entity> all = new Array<Entity>(lands);
		all.addAll(fixedLands);
		return all;
	}

	/**
	 * Keeps the camera on the followed object, inside the boundary.
	 */
	public static class CamController {
		public OrthographicCamera camera;
		private Actor followed;
		private Rectangle boundary;

		public CamController(OrthographicCamera camera) {
			this.camera = camera;
		}

		/** null stops following */
		public void followObject(Actor actor) {
			followed = actor;
		}

		public void lookAt(Actor actor) {
			camera.position.set(actor.getX(), actor.getY(), 0);
			clamp();
		}

		public void setBoundary(Rectangle boundary) {
			this.boundary = boundary;
		}

		void update() {
			if (followed != null)
				lookAt(followed);
		}

		private void clamp() {
			if (boundary == null)
				return;
			float hw = camera.viewportWidth / 2, hh = camera.viewportHeight / 2;
			camera.position.x = boundary.width < 2 * hw ? boundary.x + boundary.width / 2
					: Math.max(boundary.x + hw, Math.min(boundary.x + boundary.width - hw, camera.position.x));
			camera.position.y = boundary.height < 2 * hh ? boundary.y + boundary.height / 2
					: Math.max(boundary.y + hh, Math.min(boundary.y + boundary.height - hh, camera.position.y));
		}
	}
}
