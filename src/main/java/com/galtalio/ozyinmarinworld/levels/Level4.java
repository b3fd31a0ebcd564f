/*
 * Sets up level 4 with the level_bg background and tiled/level4.tmx, the same map BossLevel4
 * loads, with no boss handling of its own.
 */
package com.galtalio.ozyinmarinworld.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galtalio.ozyinmarinworld.Level;
import com.galtalio.ozyinmarinworld.SuperPlatformer;

public class Level4 extends Level {
    public Level4() {
        super(4);
    }

    @Override
    protected void init() {
        levelBg = new Image(SuperPlatformer.atlas.findRegion("level_bg"));
        tmxFile = "tiled/level4.tmx";
    }
}
