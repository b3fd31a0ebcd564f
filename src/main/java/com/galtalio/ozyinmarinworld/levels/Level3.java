package com.galtalio.ozyinmarinworld.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galtalio.ozyinmarinworld.Level;
import com.galtalio.ozyinmarinworld.SuperPlatformer;

public class Level3 extends Level {
    /**
     * Level 3 on the standard background, with its map taken from the matching numbered tmx file.
     */
    public Level3() {
        super(3);
    }

    @Override
    protected void init() {
        // Same background as the other plain levels; only the id and map file differ.
        levelBg = new Image(SuperPlatformer.atlas.findRegion("level_bg"));
        tmxFile = "tiled/level3.tmx";
    }
}
