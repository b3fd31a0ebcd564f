/*
 * Sets up level 8 with the level_bgn atlas region as background and tiled/level8.tmx as its map;
 * all behavior comes from Level.
 */
package com.galtalio.ozyinmarinworld.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galtalio.ozyinmarinworld.Level;
import com.galtalio.ozyinmarinworld.SuperPlatformer;

public class Level8 extends Level {
    public Level8() {
        super(8);
    }

    @Override
    protected void init() {
        levelBg = new Image(SuperPlatformer.atlas.findRegion("level_bgn"));
        tmxFile = "tiled/level8.tmx";
    }
}
