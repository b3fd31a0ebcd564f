/*
 * Sets up level 21 with the level_bgn atlas region as background and tiled/level21.tmx as its map;
 * all behavior comes from Level.
 */
package com.galtalio.ozyinmarinworld.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galtalio.ozyinmarinworld.Level;
import com.galtalio.ozyinmarinworld.SuperPlatformer;

public class Level21 extends Level
{
    public Level21()
    {
        super(21);
    }

    @Override
    protected void init()
    {
        levelBg = new Image(SuperPlatformer.atlas.findRegion("level_bgn"));
        tmxFile = "tiled/level21.tmx";
    }
}
