// Stand-in for the com.boontaran library's TileLayer (no registry serves it), written from its callers.
package com.boontaran.games.tiled;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor that draws one tile layer of a map through the world camera.
 */
public class TileLayer extends Actor {
	private OrthographicCamera camera;
	private OrthogonalTiledMapRenderer renderer;
	private TiledMapTileLayer layer;

	public TileLayer(OrthographicCamera camera, TiledMap map, String layerName, Batch batch) {
		this.camera = camera;
		renderer = new OrthogonalTiledMapRenderer(map, batch);
		layer = (TiledMapTileLayer) map.getLayers().get(layerName);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		renderer.setView(camera);
		renderer.renderTileLayer(layer);
	}
}
