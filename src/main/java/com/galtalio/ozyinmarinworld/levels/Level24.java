/*
 * Sets up level 24 with the level_bg atlas region as background and tiled/level24.tmx as its map;
 * all behavior comes from Level.
 */
package com.galtalio.ozyinmarinworld.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galtalio.ozyinmarinworld.Level;
import com.galtalio.ozyinmarinworld.SuperPlatformer;

public class Level24 extends Level {
    public Level24() {
        super(24);
    }

    @Override
    protected void init() {
        levelBg = new Image(SuperPlatformer.atlas.findRegion("level_bg"));
        tmxFile = "tiled/level24.tmx";
    }
}
