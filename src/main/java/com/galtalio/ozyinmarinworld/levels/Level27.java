/*
 * Sets up level 27 with the level_bg atlas region as background and tiled/level27.tmx as its map;
 * all behavior comes from Level.
 */
package com.galtalio.ozyinmarinworld.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galtalio.ozyinmarinworld.Level;
import com.galtalio.ozyinmarinworld.SuperPlatformer;

public class Level27 extends Level {
    public Level27() {
        super(27);
    }

    @Override
    protected void init() {
        levelBg = new Image(SuperPlatformer.atlas.findRegion("level_bg"));
        tmxFile = "tiled/level27.tmx";
    }
}
