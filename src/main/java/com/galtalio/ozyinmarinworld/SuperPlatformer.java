/*
 * Boots the game, builds fonts, loads assets and moves between the intro, level map, level and
 * victory screens. create generates two fonts and queues every image, sound and music file. render
 * then polls the asset manager each frame; once loading is done it publishes the atlas and Media
 * in static fields and shows the intro. Each screen reports back through a callback with an
 * integer code, and that code picks the next screen. Each screen change also swaps the music and
 * reports to the tracker.
 */
package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.boontaran.games.StageGame;
import com.galtalio.ozyinmarinworld.data.Data;
import com.galtalio.ozyinmarinworld.levels.BossLevel10;
import com.galtalio.ozyinmarinworld.levels.BossLevel14;
import com.galtalio.ozyinmarinworld.levels.BossLevel18;
import com.galtalio.ozyinmarinworld.levels.BossLevel22;
import com.galtalio.ozyinmarinworld.levels.BossLevel28;
import com.galtalio.ozyinmarinworld.levels.BossLevel4;
import com.galtalio.ozyinmarinworld.levels.Level1;
import com.galtalio.ozyinmarinworld.levels.Level11;
import com.galtalio.ozyinmarinworld.levels.Level12;
import com.galtalio.ozyinmarinworld.levels.Level13;
import com.galtalio.ozyinmarinworld.levels.Level15;
import com.galtalio.ozyinmarinworld.levels.Level16;
import com.galtalio.ozyinmarinworld.levels.Level17;
import com.galtalio.ozyinmarinworld.levels.Level19;
import com.galtalio.ozyinmarinworld.levels.Level2;
import com.galtalio.ozyinmarinworld.levels.Level20;
import com.galtalio.ozyinmarinworld.levels.Level21;
import com.galtalio.ozyinmarinworld.levels.Level23;
import com.galtalio.ozyinmarinworld.levels.Level24;
import com.galtalio.ozyinmarinworld.levels.Level25;
import com.galtalio.ozyinmarinworld.levels.Level26;
import com.galtalio.ozyinmarinworld.levels.Level27;
import com.galtalio.ozyinmarinworld.levels.Level3;
import com.galtalio.ozyinmarinworld.levels.Level5;
import com.galtalio.ozyinmarinworld.levels.Level6;
import com.galtalio.ozyinmarinworld.levels.Level7;
import com.galtalio.ozyinmarinworld.levels.Level8;
import com.galtalio.ozyinmarinworld.levels.Level9;
import com.galtalio.ozyinmarinworld.media.Media;
import com.galtalio.ozyinmarinworld.screens.Intro;
import com.galtalio.ozyinmarinworld.screens.LevelMap;
import com.galtalio.ozyinmarinworld.tracker.GameTracker;

public class SuperPlatformer extends Game 
{
	/**
	 * Stays null until loading finishes. Entities that read it in their constructors, such as
	 * Platform and Star, can therefore only be created after the intro has been shown.
	 */
	public static TextureAtlas atlas;
	public static Data data;
	public static  Media media;
	public static BitmapFont font1;
	public static BitmapFont font2;
	/**
	 * These level callback codes are only forwarded to the tracker. They lie apart from codes 1
	 * and 2, which the level callback uses to change screens.
	 */
	public static final int LEVEL_FAILED = 101;
	public static final int LEVEL_COMPLETED = 102;
	public static final int LEVEL_PAUSED = 103;
	public static final int LEVEL_RESUMED = 104;
	/**
	 * Screen ids passed to gameTracker.trackScreen.
	 */
	public static final int ON_INTRO_SCREEN = 1;
	public static final int ON_LEVEL_MAP_SCREEN = 2;
	public static final int ON_LEVEL_SCREEN = 3;
	
	/**
	 * True from the end of create until the asset manager reports that every queued asset is
	 * loaded.
	 */
	private boolean isLoadingAssets;
	private AssetManager manager;
	private Intro intro;
	private LevelMap map;
	private Level level;
    private GameTracker gameTracker;

    private Victory victory;

    public SuperPlatformer(GameTracker gameTracker)
    {
        this.gameTracker = gameTracker;
    }
	
	@Override
	public void create () 
	{
		// Catches the back key so the game receives it instead of the system acting on it.
		Gdx.input.setCatchBackKey(true);
		
		data = new Data();
		
		StageGame.setAppSize(960,540);
		
		FreeTypeFontGenerator ftfg = new FreeTypeFontGenerator(Gdx.files.internal("fonts/emulogic.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter ftfp = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// Only these characters get glyphs, so text that uses any other character, such as '!' or
		// '-', has nothing to draw in either font.
		ftfp.characters = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ,:.'%()";
		ftfp.size = 26;
		ftfp.minFilter = Texture.TextureFilter.MipMapLinearNearest;
		ftfp.magFilter = Texture.TextureFilter.Linear;
		ftfp.genMipMaps = true;
		font1 = ftfg.generateFont(ftfp);
		
		// A fresh parameter object with the same settings, but at size 38 for the larger font.
		ftfp = new FreeTypeFontGenerator.FreeTypeFontParameter();
		ftfp.characters = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ,:.'%()";
		ftfp.size = 38;
		ftfp.minFilter = Texture.TextureFilter.MipMapLinearNearest;
		ftfp.magFilter = Texture.TextureFilter.Linear;
		ftfp.genMipMaps = true;
		font2 = ftfg.generateFont(ftfp);
		// The generator is needed only to build the two fonts and is released once both exist.
		ftfg.dispose();
		
		// load only queues files; none of them can be fetched until manager.update returns true in
		// render.
		manager = new AssetManager();
		
		manager.load("images/pack.atlas", TextureAtlas.class);
		
		manager.load("sounds/click.mp3", Sound.class);
		
		manager.load("sounds/jump.mp3", Sound.class);
		manager.load("sounds/coin.ogg", Sound.class);
		
		manager.load("sounds/hit.ogg", Sound.class);
		manager.load("sounds/hit2.ogg", Sound.class);
		
		manager.load("sounds/bullet_pack.ogg", Sound.class);
		manager.load("sounds/bullet.mp3", Sound.class);
		manager.load("sounds/flag.mp3", Sound.class);
		manager.load("sounds/level_completed.mp3", Sound.class);
		manager.load("sounds/throw_fireball.mp3", Sound.class);
		manager.load("sounds/lava.ogg", Sound.class);
		
		manager.load("sounds/music/intro.ogg", Music.class);
		manager.load("sounds/music/level.ogg", Music.class);
		manager.load("sounds/music/star.ogg", Music.class);
		
		isLoadingAssets = true;
	}
	
	private void onAssetsCompleted()
	{
		showIntro();
	}
	
	private void showIntro()
	{
		intro = new Intro();
		setScreen(intro);

		intro.setCallback(new StageGame.Callback() 
		{
			@Override
			public void call(int code) 
			{
				if (code == 1)
					showLevelMap();
			}
		});



				
		// media is already set here, because showIntro is first reached from render after loading
		// completes.
		media.playMusic("intro");
		gameTracker.trackScreen(ON_INTRO_SCREEN);
	}
	
	private void showLevelMap()
	{		
		map = new LevelMap();
		setScreen(map);
		
		map.setCallback(new StageGame.Callback() 
		{
			@Override
			public void call(int code) 
			{
				if (code == 1)
				{
					startLevel(map.selectedLevelId);
				}
				else if (code == 2)
					showIntro();
			}
		});



		// Stops and unloads the level music so that returning from a level goes back to the intro
		// tune.
		media.stopMusic("level");
		media.playMusic("intro");
		media.unloadMusicLevel();
		gameTracker.trackScreen(ON_LEVEL_MAP_SCREEN);
	}
	
	private void startLevel(int levelId) 
	{
		// Cleared first so that an id without a matching class leaves it null and reaches the
		// Error below.
		level = null;
		
		// Each id from 1 to 28 maps to exactly one class; ids 4, 10, 14, 18, 22 and 28 use the
		// boss level classes.
		if (levelId == 1)
			level = new Level1();
		else if (levelId == 2)
			level = new Level2();
        else if (levelId == 3)
            level = new Level3();
        else if (levelId == 4)
            level = new BossLevel4();
		
		
		else if (levelId == 5)
			level = new Level5();
		else if (levelId == 6)
			level = new Level6();
		else if (levelId == 7)
			level = new Level7();
		else if (levelId == 8)
			level = new Level8();
		else if (levelId == 9)
			level = new Level9();
		else if (levelId == 10)
			level = new BossLevel10();
		
		
		else if (levelId == 11)
			level = new Level11();
		else if (levelId == 12)
			level = new Level12();
		else if (levelId == 13)
			level = new Level13();
		else if (levelId == 14)
			level = new BossLevel14();
		
		else if (levelId == 15)
			level = new Level15();
		else if (levelId == 16)
			level = new Level16();
		else if (levelId == 17)
			level = new Level17();
		else if (levelId == 18)
			level = new BossLevel18();
		
		else if (levelId == 19)
			level = new Level19();
		else if (levelId == 20)
			level = new Level20();
		else if (levelId == 21)
			level = new Level21();
		else if (levelId == 22)
			level = new BossLevel22();
		
		else if (levelId == 23)
			level = new Level23();
		else if (levelId == 24)
			level = new Level24();
		else if (levelId == 25)
			level = new Level25();
		else if (levelId == 26)
			level = new Level26();
		else if (levelId == 27)
			level = new Level27();
		else if (levelId == 28)
			level = new BossLevel28();

        // Any id outside 1 to 28 stops the game with an Error rather than showing no level.
        if (level == null)
        {
            throw (new Error("Level class " + levelId + " not defined yet"));
        }

		setScreen(level);
		
		level.setCallback(new StageGame.Callback() 
		{
			
			@Override
			public void call(int code) 
			{
				// Code 1 always returns to the map. Code 2 also returns to the map unless
				// level.isLastLevel() is true, in which case the victory screen follows. Codes 101
				// to 104 are only tracked and leave the level on screen.
				if (code == 1)
					showLevelMap();
				else if (code == 2)
					if (level.isLastLevel() == false)
						showLevelMap();
					else
						showVictoryScreen();
				else if (code == LEVEL_COMPLETED)
					gameTracker.trackEvent(LEVEL_COMPLETED);
				else if (code == LEVEL_FAILED)
					gameTracker.trackEvent(LEVEL_FAILED);
				else if (code == LEVEL_PAUSED)
					gameTracker.trackEvent(LEVEL_PAUSED);
				else if (code == LEVEL_RESUMED)
                    gameTracker.trackEvent(LEVEL_RESUMED);
			}
		});
		
		// Swaps the intro music for the level music; showLevelMap reverses this swap later.
		media.stopMusic("intro");
		media.playMusic("level");

		gameTracker.trackScreen(ON_LEVEL_SCREEN);
	}

	private void showVictoryScreen()
	{
		victory = new Victory();
		setScreen(victory);
		
		victory.setCallback(new StageGame.Callback()
		{
			@Override
			public void call(int code)
			{
				// Drops the victory screen reference before the level map replaces it.
				if (code == 1)
				{
					hideVictoryScreen();
					showLevelMap();
				}
			}
			
		});
	}
	
	private void hideVictoryScreen()
	{
		victory = null;
	}

	@Override
	public void render () 
	{
		// Polled once per frame. manager.update returns true only when the queue is fully loaded.
		// isLoadingAssets is cleared at that point, so the atlas and Media are fetched and the
		// intro is shown exactly once.
		if (isLoadingAssets)
		{
			if (manager.update())
			{
				isLoadingAssets = false;
				atlas = manager.get("images/pack.atlas", TextureAtlas.class);
				
				media = new Media(manager);
				
				onAssetsCompleted();
			}
		}
		
		// Runs every frame, including during loading when no screen has been set yet.
		super.render();
	}
}
