/*
 * Runs one playable level: it loads a Tiled map, turns its layers and named objects into land,
 * pickups, enemies, ladders, lava and a goal flag, and adds an on-screen HUD with touch controls.
 * Each frame, update merges keyboard and touch input, handles ladder climbing and passes the
 * result to the hero, while onCollide sends every contact to a handler for that pair of types.
 * Handlers change the shared counters numCoins, numBullets and score and then call updatePanel to
 * redraw the HUD. Short-lived objects come from Pools and go back to the same pool when a listener
 * gets their finish message. The state field gates input and pausing; reaching the flag, the
 * hero's death message or a dialog button ends the level and reports FAILED or COMPLETED through
 * call().
 */
package com.galtalio.ozyinmarinworld;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.boontaran.MessageListener;
import com.boontaran.games.platformerLib.Entity;
import com.boontaran.games.platformerLib.World;
import com.boontaran.games.tiled.TileLayer;
import com.galtalio.ozyinmarinworld.control.CButton;
import com.galtalio.ozyinmarinworld.control.JoyStick;
import com.galtalio.ozyinmarinworld.enemies.Enemy;
import com.galtalio.ozyinmarinworld.enemies.Enemy1;
import com.galtalio.ozyinmarinworld.enemies.Enemy2;
import com.galtalio.ozyinmarinworld.enemies.Enemy3;
import com.galtalio.ozyinmarinworld.enemies.EnemyCanon;
import com.galtalio.ozyinmarinworld.panel.BulletCounter;
import com.galtalio.ozyinmarinworld.panel.CoinCounter;
import com.galtalio.ozyinmarinworld.panel.HealthBar;
import com.galtalio.ozyinmarinworld.panel.ScoreCounter;

public class Level extends World {
	/**
	 * FAILED and COMPLETED are the codes passed to call() when the player dismisses the failed or
	 * completed dialog; the GAME_* values below are the separate internal values of state.
	 */
	public final static int FAILED = 1;
	public final static int COMPLETED = 2;

	protected final static int GAME_COMPLETED = 2;
	protected final static int GAME_PAUSED = 3;
	protected final static int GAME_PLAY = 1;
	protected final static int GAME_FAILED = 4;

	public int id;
	protected String tmxFile;
	protected String musicFile = "sounds/music/level.ogg";
	protected Hero hero;

	/**
	 * mapWidth and mapHeight count tiles and the tile sizes are pixels, all read from the map
	 * properties in buildLevel; levelWidth is tiles times tile pixels, e.g. 120 tiles of 32 px
	 * gives 3840, which bounds the camera and places the border walls.
	 */
	private int mapWidth;
	private int mapHeight;
	private int tilePixelWidth;
	private int tilePixelHeight;
	private int levelWidth;
	private int levelHeight;

	private HealthBar healthBar;
	private CoinCounter coinCounter;
	private BulletCounter bulletCounter;
	private ScoreCounter scoreCounter;
	private JoyStick joyStick;
	private CButton jumpBtn;
	private CButton bulletBtn;

	protected Image levelBg;
	protected boolean lastLevel = false;

	/**
	 * Count of all collected coins including coins at mystery boxes
	 */
	protected int numCoins;
	/**
	 * Bullets in stock. heroFireBullet lowers it by one per shot, and updatePanel shows the fire
	 * button only while it is above zero.
	 */
	protected int numBullets;
	protected int score;
	private PauseDialog pauseDialog;
	private boolean keyLeft;
	private boolean keyRight;
	private boolean keyDirUp;
	private boolean keyDirDown;
	private boolean keyJump;
	private boolean keyFire;

	/**
	 * One of GAME_PLAY, GAME_PAUSED, GAME_COMPLETED or GAME_FAILED. Input and climbing are only
	 * processed in GAME_PLAY, and pausing is only possible from it.
	 */
	protected int state;

	/**
	 * Each Pool recycles objects through obtain and free; an object must be freed into the pool it
	 * came from, which is why removeBullet checks the bullet type before freeing.
	 */
	private Pool<Debrisb> poolDebrisb = new Pool<Debrisb>() {
		@Override
		protected Debrisb newObject() {
			return new Debrisb();
		}
	};

	private Pool<Debris> poolDebris = new Pool<Debris>() {
		@Override
		protected Debris newObject() {
			return new Debris();
		}
	};

	private Pool<Coin> poolCoins = new Pool<Coin>() {
		@Override
		protected Coin newObject() {
			return new Coin();
		}
	};

	private Pool<Bullet> poolBullets = new Pool<Bullet>() {
		@Override
		protected Bullet newObject() {
			return new Bullet();
		}
	};

	private Pool<CanonBullet> poolCanonBullets = new Pool<CanonBullet>() {
		@Override
		protected CanonBullet newObject() {
			return new CanonBullet();
		}
	};

	private Pool<BulletExp> poolBulletExps = new Pool<BulletExp>() {
		@Override
		protected BulletExp newObject() {
			// The finish listener is attached once, when the pool creates the explosion, so a
			// recycled explosion keeps it. On message 1 it leaves the world and goes back to this
			// pool.
			final BulletExp exp = new BulletExp();
			exp.addListener(new MessageListener() {

				@Override
				protected void receivedMessage(int message, Actor actor) {
					if (message == 1) {
						removeEntity(exp);
						poolBulletExps.free((BulletExp) actor);
					}
				}
			});
			return exp;
		}
	};

	private Pool<ToastLabel> poolScoreLabels = new Pool<ToastLabel>() {
		@Override
		protected ToastLabel newObject() {
			return new ToastLabel();
		}
	};

	/**
	 * Without a map path the subclass must set tmxFile in init(), or the constructor throws.
	 */
	public Level(int id) {
		this(id, null);
	}

	public Level(int id, String tmxFile) {
		this(id, tmxFile, null);
	}

	public Level(int id, String tmxFile, Hero lHero) {
		gravity.y = Settings.GRAVITY;
		this.id = id;

		// init() runs before the tmxFile check, so a subclass can set tmxFile, levelBg or
		// musicFile there; a non-null tmxFile argument then overrides the subclass value.
		init();
		if (tmxFile != null)
			this.tmxFile = tmxFile;
		if (this.tmxFile == null)
			throw new Error("TMX file not defined yet !!!");

		createCoinRef();

		// buildLevel may already set hero through a "hero" map object, so lHero is only used when
		// the map has none.
		buildLevel(tmxFile);

		if (hero == null && lHero != null)
			setHero(lHero);

		if (hero == null)
			throw new Error("hero not defined yet in tmx file !!!");
		// Moving the hero to the top of the stage makes it draw above everything the map created.
		hero.toFront();

		// The camera follows the hero but stays inside the level rectangle from (0,0) to
		// (levelWidth, levelHeight) worked out by buildLevel.
		camController.followObject(hero);
		camController.setBoundary(new Rectangle(0, 0, levelWidth, levelHeight));

		if (levelBg != null)
			addBackground(levelBg, true, false);

		// HUD layout: the health bar sits top-left with a 10 px margin, the coin and bullet
		// counters follow to its right 50 px apart, and the score sits at the top-right edge.
		healthBar = new HealthBar();
		addOverlayChild(healthBar);
		healthBar.setX(10);
		healthBar.setY(getHeight() - healthBar.getHeight() - 10);

		coinCounter = new CoinCounter();
		addOverlayChild(coinCounter);
		coinCounter.setX(healthBar.getRight() + 50);
		coinCounter.setY(getHeight() - coinCounter.getHeight() - 10);

		bulletCounter = new BulletCounter();
		addOverlayChild(bulletCounter);
		bulletCounter.setX(coinCounter.getRight() + 50);
		bulletCounter.setY(coinCounter.getY() + 5);

		scoreCounter = new ScoreCounter();
		addOverlayChild(scoreCounter);
		scoreCounter.setX(getWidth() - scoreCounter.getWidth());
		scoreCounter.setY(getHeight() - scoreCounter.getHeight() - 20);

		// The touch controls are sized in physical units: buttons are 10 mm tall and the joystick
		// is 1.6 times that, pinned 15 px from the bottom corners.
		float minHeight = mmToPx(10);

		joyStick = new JoyStick(1.6f * minHeight);
		addOverlayChild(joyStick);
		joyStick.setPosition(15, 15);

		jumpBtn = new CButton(new Image(SuperPlatformer.atlas
				.findRegion("jump")), new Image(SuperPlatformer.atlas
				.findRegion("jump_down")), minHeight);

		bulletBtn = new CButton(new Image(SuperPlatformer.atlas
				.findRegion("bullet_btn")), new Image(SuperPlatformer.atlas
				.findRegion("bullet_btn_down")), minHeight);
		jumpBtn.setPosition(getWidth() - jumpBtn.getWidth() - 15, 15);
		addOverlayChild(jumpBtn);

		// The bullet button sits left of the jump button with a gap of 0.4 of its own width, e.g.
		// width 100 gives x = jumpBtn.getX() - 140.
		bulletBtn.setPosition(jumpBtn.getX() - bulletBtn.getWidth() - 0.4f
				* bulletBtn.getWidth(), 15);
		addOverlayChild(bulletBtn);

		// updatePanel reads the hero and every HUD widget, so it can only run after both exist.
		enableClimb(false);
		updatePanel();

		state = GAME_PLAY;

	}

	public boolean isLastLevel() {
		return lastLevel;
	}

	private Ladder curLadder;

	/**
	 * Moves the hero on curLadder. It does nothing unless the hero is touching a ladder this frame
	 * (curLadder is set in heroOnLadder and cleared in update once the frame has used it).
	 */
	private void climb(boolean up) {
		if (curLadder == null)
			return;

		if (up) {
			// Going up, a hero whose y is already above the ladder top and who is not climbing is
			// ignored, so standing on top of a ladder does not start a climb.
			if (hero.getY() > curLadder.getTop() && !hero.isClimbing()) {
				return;
			}

			// dy is how far the hero's top rises above the ladder top, e.g. ladder top 300 and
			// hero top 360 give 60. Above 50 the climb stops and the hero is placed half its
			// height above the ladder top with no vertical speed; otherwise it keeps climbing and
			// snaps to the ladder's x.
			float dy = hero.getTop() - curLadder.getTop();
			if (dy > 50) {
				hero.setClimb(false, false, false);
				hero.setY(curLadder.getTop() + hero.getHeight() / 2);
				hero.setVY(0);
			} else {
				hero.setClimb(true, up, !up);
				hero.setX(curLadder.getX());
			}
		} else {
			// Going down from the top, a hero whose bottom is less than 20 px under the ladder top
			// is moved down 50 px so it is inside the ladder, not standing on it.
			if (curLadder.getTop() - hero.getBottom() < 20) {
				hero.moveBy(0, -50);
			}

			// Reaching within 1 px of the ladder bottom ends the climb; otherwise the hero climbs
			// down aligned to the ladder.
			if (hero.getBottom() <= curLadder.getBottom() + 1) {
				enableClimb(false);
			} else {
				hero.setClimb(true, false, true);
				hero.setX(curLadder.getX());
			}
		}

		// After moving up, a climbing hero whose top is more than 50 px past the ladder top leaves
		// the ladder with a small downward speed of -10.
		if (hero.isClimbing() && up && hero.getTop() - curLadder.getTop() > 50) {
			enableClimb(false);
			hero.setVY(-10);
		}
	}

	/**
	 * Only disabling has an effect: it stops the climb and forgets the ladder. enableClimb(true)
	 * changes nothing.
	 */
	public void enableClimb(boolean enable) {
		if (!enable) {
			hero.setClimb(false, false, false);
			curLadder = null;
		}
	}

	/**
	 * One static reference coin, shared by every Level; createCoinRef replaces it whenever a level
	 * is built or shown.
	 */
	public static Coin coin;

	private void createCoinRef() {
		if (coin != null)
			disposeCoinRef();
		coin = new Coin();
		coin.setAsRefference();
		addOverlayChild(coin);
		// Alpha 0 keeps the reference coin invisible while it sits on the overlay.
		coin.setColor(1, 1, 1, 0);
	}

	private void disposeCoinRef() {
		System.out.println("disposeCoinRef");
		removeOverlayChild(coin);
		coin = null;
	}

	@Override
	public void show() {
		// Creating the reference again on show removes the old one from this overlay first,
		// through createCoinRef.
		createCoinRef();
		super.show();
	}

	@Override
	public void dispose() {
		hero = null;
		super.dispose();
	}

	/**
	 * With a hero already set, lhero is ignored and the existing hero is put back on the stage
	 * with the camera centred on it; otherwise lhero becomes the hero and joins the world as an
	 * entity. Both paths attach heroListener and reset the state to GAME_PLAY.
	 */
	public void setHero(Hero lhero) {
		if (hero != null) {
			stage.addActor(hero);
			hero.addListener(heroListener);
			camController.lookAt(hero);

		} else {
			hero = lhero;
			addEntity(hero);
			hero.addListener(heroListener);
		}
		state = GAME_PLAY;
		hero.setLevel(this);
	}

	public Hero getHero() {
		return hero;
	}

	/**
	 * Sets the carried-over coin, bullet and score totals and redraws the HUD.
	 */
	public void setData(int coins, int bullets, int score) {
		this.numCoins = coins;
		this.numBullets = bullets;
		this.score = score;

		updatePanel();
	}

	public int getScore() {
		return score;
	}

	/**
	 * hook for subclasses, called before the map is built
	 */
	protected void init() {

	}

	private MessageListener heroListener = new MessageListener() {

		@Override
		protected void receivedMessage(int message, Actor actor) {
			// Message 1 from the hero starts the failure sequence in levelFailed.
			if (message == 1) {
				levelFailed();
			}

		}
	};

	private MessageListener enemyListener = new MessageListener() {

		@Override
		protected void receivedMessage(int message, Actor actor) {
			// Message 1 only detaches this listener; message 2 takes the enemy out of the world.
			if (message == 1) {
				actor.removeListener(this);
			} else if (message == 2) {
				removeEntity((Entity) actor);
			}

		}
	};

	private MessageListener labelListener = new MessageListener() {

		@Override
		protected void receivedMessage(int message, Actor actor) {
			// Message 1 from a toast label removes it from the world and detaches this listener.
			if (message == 1) {
				removeChild(actor);
				actor.removeListener(this);
			}

		}
	};

	private MessageListener flagListener = new MessageListener() {

		@Override
		protected void receivedMessage(int message, Actor actor) {
			// Message 1 from the flag opens the level-completed dialog through levelCompleted.
			if (message == 1) {
				levelCompleted();
			}

		}
	};

	private MessageListener bulletListener = new MessageListener() {

		@Override
		protected void receivedMessage(int message, Actor actor) {
			// Message 1 removes the bullet with an explosion, message 2 removes it without one.
			if (message == 1) {
				removeBullet((Bullet) actor);
			} else if (message == 2) {
				removeBullet((Bullet) actor, false);
			}

		}
	};

	private void buildLevel(String tmxFile) {
		if (tmxFile != null)
			this.tmxFile = tmxFile;

		TmxMapLoader.Parameters params = new TmxMapLoader.Parameters();
		TmxMapLoader loader = new TmxMapLoader();

		// The map is loaded with default loader parameters.
		TiledMap map = loader.load(this.tmxFile, params);

		// calculate levelWidth & levelHeight
		MapProperties prop = map.getProperties();
		// These map properties must be present; get returns an Integer that is unboxed into an int
		// field.
		mapWidth = prop.get("width", Integer.class);
		mapHeight = prop.get("height", Integer.class);
		tilePixelWidth = prop.get("tilewidth", Integer.class);
		tilePixelHeight = prop.get("tileheight", Integer.class);

		levelWidth = mapWidth * tilePixelWidth;
		levelHeight = mapHeight * tilePixelHeight;

		// The layers named "fixed", "brick", "brickb" and "entity" become game objects; every
		// other layer is drawn as a tile layer, stacked in map order.
		for (MapLayer layer : map.getLayers()) {
			String name = layer.getName();

			if (name.equals("fixed")) {
				createPlatform(layer.getObjects());
				continue;
			}

			if (name.equals("brick")) {
				createBricks(layer.getObjects());
				continue;
			}
			if (name.equals("brickb")) {
				createBrickstwo(layer.getObjects());
				continue;
			}
			if (name.equals("entity")) {
				createEntities(layer.getObjects());
				continue;
			}

			TileLayer tLayer = new TileLayer(camera, map, name, stage.getBatch());
			addChild(tLayer);
		}

		// move enemies to the top of the stage
		for (Entity ent : getEntityList()) {
			if (ent instanceof Enemy) {
				ent.toFront();
			}
		}

		// add wall at the left side
		Entity wall = new Entity();
		wall.setSize(10, levelHeight);
		wall.setPosition(-5, levelHeight / 2);
		addLand(wall, false);

		// add wall at a right side
		wall = new Entity();
		wall.setSize(10, levelHeight);
		wall.setPosition(levelWidth + 5, levelHeight / 2);
		addLand(wall, false);

		// add wall at top level
		wall = new Entity();
		wall.setSize(levelWidth, 10);
		wall.setPosition(levelWidth / 2, levelHeight + 15);
		addLand(wall, false);

		// musicFile may have been changed by a subclass in init(), which runs earlier.
		loadMusic();
	}

	private void createBrickstwo(MapObjects objects) {
		for (MapObject obj : objects) {
			// Every object on this layer must be a rectangle; other shapes throw
			// ClassCastException.
			Rectangle rect = ((RectangleMapObject) obj).getRectangle();
			Brickb brickb = new Brickb(rect);
			// Entity positions are set to the rectangle's centre, the same pattern used for every
			// object built from the map.
			brickb.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2);
			addLand(brickb, true);

		}

	}

	private void createBricks(MapObjects objects) {
		for (MapObject obj : objects) {
			Rectangle rect = ((RectangleMapObject) obj).getRectangle();

			Brick brick = new Brick(rect);
			brick.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2);
			addLand(brick, true);
		}
	}

	private void createEntities(MapObjects objects) {
		for (MapObject obj : objects) {
			Rectangle rect = ((RectangleMapObject) obj).getRectangle();

			// Each object on the entity layer needs a name, because equals is called on it; a name
			// not matched below goes to createOtherEntity.
			String name = obj.getName();
			if (name.equals("hero")) {
				Hero theHero = new Hero(this);
				// The hero is centred over the rectangle with its bottom on the rectangle's bottom
				// edge.
				theHero.setPosition(rect.x + rect.width / 2, rect.y + theHero.getHeight() / 2);
				setHero(theHero);
				continue;
			}

			if (name.equals("coin")) {
				// Map coins come from poolCoins because heroHitObject frees collected coins into
				// that pool.
				Coin coin = poolCoins.obtain();
				coin.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2);
				addEntity(coin);
				coin.setFloat();
				continue;
			}

			if (name.equals("mystery")) {
				MysteryBox box = new MysteryBox(this, rect);
				box.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2);
				addLand(box, false);

				// A mystery box holds one kind of reward: a "coins" property wins over "bullets",
				// and "bullets" over "star"; with none set the box gets no reward here.
				if (obj.getProperties().get("coins") != null) {
					int numCoin = Integer.valueOf(obj.getProperties().get("coins").toString());
					box.setCoin(numCoin);
				} else if (obj.getProperties().get("bullets") != null) {
					int numBullets = Integer.valueOf(obj.getProperties().get("bullets").toString());
					box.setBullet(numBullets);
				} else if (obj.getProperties().get("star") != null) {
					box.setStar();
				}

				continue;
			}

			if (name.equals("bullet_stock")) {
				// A bullet_stock object must have an integer "amount" property, otherwise parsing
				// fails.
				int amount = Integer.valueOf(obj.getProperties().get("amount").toString());
				BulletStock stock = new BulletStock(amount);
				stock.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2);
				stock.setFloating(true);
				addEntity(stock);
				continue;
			}

			if (name.equals("flag")) {
				// The flag's x is the rectangle's left edge, not its centre, and it is lowered 2
				// px.
				flag = new Flag();
				flag.setX(rect.x);
				flag.setY(rect.y + flag.getHeight() / 2 - 2);
				addEntity(flag);
				flag.addListener(flagListener);
				continue;
			}

			if (name.equals("platform")) {
				createMovingPlatform(rect, obj);
				continue;
			}

			if (name.equals("enemy1")) {
				Enemy1 enemy = new Enemy1(this);
				// Enemy1 and Enemy2 get an x of rect.x plus half the spare width (rect.width minus
				// the enemy's width), while Enemy3 and the canon use the rectangle's centre x.
				enemy.setX(rect.x + (rect.width - enemy.getWidth()) / 2);
				enemy.setY(rect.y + enemy.getHeight() / 2);
				addEntity(enemy);
				enemy.addListener(enemyListener);
				continue;
			}

			if (name.equals("enemy2")) {
				Enemy2 enemy = new Enemy2(this);
				enemy.setX(rect.x + (rect.width - enemy.getWidth()) / 2);
				enemy.setY(rect.y + enemy.getHeight() / 2);
				addEntity(enemy);
				enemy.addListener(enemyListener);
				continue;
			}

			if (name.equals("enemy3")) {
				Enemy3 enemy = new Enemy3(this);
				enemy.setX(rect.x + rect.width / 2);
				enemy.setY(rect.y + enemy.getHeight() / 2);
				addEntity(enemy);
				// Enemy3 is readied only after it is in the world.
				enemy.ready();
				enemy.addListener(enemyListener);
				continue;
			}

			if (name.equals("enemy4")) {
				EnemyCanon enemy = new EnemyCanon(this);
				enemy.setX(rect.x + rect.width / 2);
				enemy.setY(rect.y + enemy.getHeight() / 2);
				addEntity(enemy);
				enemy.addListener(enemyListener);
				continue;
			}

			if (name.equals("ladder")) {
				Ladder ladder = new Ladder(rect.height);
				ladder.setX(rect.x + rect.width / 2);
				// The ladder is raised by half of its extra length above the rectangle's centre.
				ladder.setY(rect.y + rect.height / 2 + ladder.extra / 2);
				addEntity(ladder);
				continue;
			}

			if (name.equals("lava")) {
				Lava lava = new Lava();
				lava.setSize(rect.width, rect.height);
				lava.setX(rect.x + rect.width / 2);
				lava.setY(rect.y + rect.height / 2);
				addEntity(lava);
				continue;
			}

			if (name.equals("lava_throw")) {
				LavaThrow lavaThrow = new LavaThrow(this);
				lavaThrow.setX(rect.x + rect.width / 2);
				lavaThrow.setY(rect.y + rect.height / 2);
				addEntity(lavaThrow);
				continue;
			}

			if (name.equals("invisible")) {
				InvisibleWall wall = new InvisibleWall();
				addEntity(wall);
				wall.setSize(rect.width, rect.height);
				wall.setX(rect.x + rect.width / 2);
				wall.setY(rect.y + rect.height / 2);
				continue;
			}

			createOtherEntity(obj);
		}
	}

	protected void createOtherEntity(MapObject obj) {

	}

	private void createMovingPlatform(Rectangle rect, MapObject obj) {
		Platform platform = new Platform();
		// A moving platform's y is the rectangle's bottom, not its centre.
		platform.setPosition(rect.x + rect.width / 2, rect.y);
		addLand(platform, false);

		// add start pos
		platform.addPost(platform.getX(), platform.getY());

		// add other pos, given in tiles relative to the start
		Vector2 pos = new Vector2();

		// "pos" holds space-separated "x,y" tile offsets, each taken from the start position, e.g.
		// "3,0 3,2" with 32 px tiles adds posts 96 px right, then 96 px right and 64 px up.
		if (obj.getProperties().get("pos") != null) {
			String[] points = obj.getProperties().get("pos").toString().split(" ");
			for (int i = 0; i < points.length; i++) {
				String[] pt = points[i].split(",");

				pos.x = Integer.parseInt(pt[0]);
				pos.y = Integer.parseInt(pt[1]);

				pos.x = platform.getX() + pos.x * tilePixelWidth;
				pos.y = platform.getY() + pos.y * tilePixelHeight;

				platform.addPost(pos);
			}
		}

		// ready is called only after every post has been added.
		platform.ready();

	}

	private Flag flag;

	private void createPlatform(MapObjects objects) {
		for (MapObject obj : objects) {
			Rectangle rect = ((RectangleMapObject) obj).getRectangle();

			Entity ent = new Entity();
			ent.setSize(rect.width, rect.height);
			ent.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2);
			addLand(ent, true);
		}

	}

	protected void updatePanel() {
		// Needs a non-null hero; the fire button is hidden whenever the bullet count is zero or
		// negative.
		healthBar.setValue(hero.getHealthRatio());
		coinCounter.setCount(numCoins);
		bulletCounter.setCount(numBullets);
		scoreCounter.setScore(score);

		if (numBullets > 0) {
			bulletBtn.setVisible(true);
		} else
			bulletBtn.setVisible(false);
	}

	public int getBulletCounts() {
		return numBullets;
	}

	public int getCoinCounts() {
		return numCoins;
	}

	@Override
	protected void onCollide(Entity entA, Entity entB, float delta) {

		// The hero is checked first, so any contact with the hero, canon bullets included, goes to
		// heroHitObject; the other branches cover both argument orders.
		if (entA == hero) {
			heroHitObject(entB);
		} else if (entB == hero) {
			heroHitObject(entA);
		} else if (entA instanceof Bullet && entB instanceof Enemy) {
			bulletHitEnemy((Bullet) entA, (Enemy) entB);
		} else if (entB instanceof Bullet && entA instanceof Enemy) {
			bulletHitEnemy((Bullet) entB, (Enemy) entA);
		} else if (entA instanceof Enemy && entB instanceof Enemy) {
			enemyHitEnemy((Enemy) entA, (Enemy) entB);
		} else if (entA instanceof Enemy && entB instanceof InvisibleWall) {
			enemyHitInvisibleWall((Enemy) entA, (InvisibleWall) entB);
		} else if (entB instanceof Enemy && entA instanceof InvisibleWall) {
			enemyHitInvisibleWall((Enemy) entB, (InvisibleWall) entA);
		}
	}

	private void enemyHitInvisibleWall(Enemy enemy, InvisibleWall wall) {
		// An enemy turns only if it is moving toward the wall, so one that already turned and is
		// still overlapping is not flipped back.
		if (enemy.v.x < 0 && wall.getX() < enemy.getX()) {
			enemy.flip();
		} else if (enemy.v.x > 0 && wall.getX() > enemy.getX()) {
			enemy.flip();
		}
	}

	protected void toastLabel(String text, float x, float y) {
		toastLabel(text, x, y, 0);
	}

	/**
	 * Labels come from a pool and get labelListener, which removes each one when it sends message
	 * 1; time 0 is the default from the shorter overload.
	 */
	protected void toastLabel(String text, float x, float y, float time) {
		ToastLabel label = poolScoreLabels.obtain();
		label.init(text, time);
		label.setPosition(x, y);
		addChild(label);

		label.addListener(labelListener);
	}

	private void enemyHitEnemy(Enemy enemyA, Enemy enemyB) {

		// A sliding Enemy2 attacks the other enemy. Otherwise, for A left of B: if A moves right
		// and B moves left both turn, if only A moves right A turns, and if only B moves left B
		// turns.
		if (enemyA instanceof Enemy2 && ((Enemy2) enemyA).isSliding()) {
			enemySlideFriend((Enemy2) enemyA, enemyB);
			SuperPlatformer.media.playSound("hit2");
		} else if (enemyB instanceof Enemy2 && ((Enemy2) enemyB).isSliding()) {
			enemySlideFriend((Enemy2) enemyB, enemyA);
			SuperPlatformer.media.playSound("hit2");
		} else if (enemyA.getX() < enemyB.getX()) {
			if (enemyA.v.x > 0) {
				if (enemyB.v.x < 0) {
					enemyA.flip();
					enemyB.flip();
				} else {
					enemyA.flip();
				}
			} else {
				if (enemyB.v.x < 0)
					enemyB.flip();
			}
		} else {
			if (enemyB.v.x > 0) {
				if (enemyA.v.x < 0) {
					enemyA.flip();
					enemyB.flip();
				} else {
					enemyB.flip();
				}
			} else {
				if (enemyA.v.x < 0)
					enemyA.flip();
			}
		}
	}

	private void enemySlideFriend(Enemy2 slidingEnemy, Enemy enemy) {
		// When two sliding Enemy2 meet, both are attacked and both can score; heroBeatEnemy adds
		// score only for an enemy that has died.
		if (!enemy.isHasDied()) {
			if (enemy instanceof Enemy2) {
				enemy.attackedBy(slidingEnemy);
				Enemy2 enemy2 = (Enemy2) enemy;
				if (enemy2.isSliding()) {
					slidingEnemy.attackedBy(enemy2);
					heroBeatEnemy(slidingEnemy);
				}
			} else {
				enemy.attackedBy(slidingEnemy);
			}

			heroBeatEnemy(enemy);
		}
	}

	/**
	 * Canon bullets pass through enemies, and an inactive Enemy3 or a dying enemy ignores bullets.
	 */
	private void bulletHitEnemy(Bullet bullet, Enemy enemy) {
		// Canon bullets pass through enemies, and an enemy already dying ignores bullets.
		if (bullet instanceof CanonBullet || enemy.isHasDied())
			return;

		// inactive Enemy3 ignores bullets
		if (enemy instanceof Enemy3) {
			Enemy3 enemy3 = (Enemy3) enemy;
			if (enemy3.isActive() == false)
				return;
		}

		// The bullet is removed with an explosion before the hit, and score is added only if the
		// hit killed the enemy.
		removeBullet(bullet);
		enemy.attackedBy(bullet);
		heroBeatEnemy(enemy);

		SuperPlatformer.media.playSound("hit2");
	}

	protected void heroHitObject(Entity obj) {

		// A dead hero collects nothing and takes no further hits. The checks below run in order,
		// so pickups and hazards are handled before any enemy rule.
		if (hero.isDied())
			return;

		// The collected coin is freed to poolCoins and adds one coin plus its own score value.
		if (obj instanceof Coin) {
			Coin coin = (Coin) obj;
			removeEntity(coin);
			poolCoins.free(coin);

			this.numCoins++;

			this.score += coin.getScore();
			SuperPlatformer.media.playSound("coin");
			updatePanel();
			return;
		}

		if (obj instanceof BulletStock) {
			BulletStock stock = (BulletStock) obj;
			removeEntity(stock);

			this.numBullets += stock.getAmount();
			updatePanel();

			toastLabel(stock.getAmount() + " Bullets", stock.getX(), stock.getY() + 30, 1);
			SuperPlatformer.media.playSound("bullet_pack");
			return;
		}

		if (obj instanceof Star) {
			removeEntity(obj);
			hero.gotStar();
			return;
		}

		// Touching a raised flag again does nothing, so the completion bonus is paid once.
		if (obj == flag) {
			if (!((Flag) obj).hasRaised()) {
				heroReachFlag();
			}
			return;
		}

		if (obj instanceof Ladder) {
			Ladder ladder = (Ladder) obj;
			heroOnLadder(ladder);
			return;
		}

		if (obj instanceof Lava) {
			hero.touchLava();
			SuperPlatformer.media.playSound("lava");
			return;
		}

		if (obj instanceof CanonBullet) {
			hero.attackedBy((CanonBullet) obj);
			removeBullet((CanonBullet) obj);
			SuperPlatformer.media.playSound("hit2");
			updatePanel();
			return;
		}

		if (obj instanceof LavaItem) {
			hero.touchLava();
			SuperPlatformer.media.playSound("lava");
			return;
		}

		if (!(obj instanceof Enemy))
			return;

		if (((Enemy) obj).isHasDied()) {
			return;
		}

		// With a star, any living enemy touched is attacked by the hero with strength 100 and the
		// hero takes no damage.
		if (hero.isWithStar()) {
			Enemy enemy = (Enemy) obj;
			enemy.attackedByHero(hero, 100);
			return;
		}

		// An inactive Enemy3 is harmless; an active one hurts the hero and cannot be stomped.
		if (obj instanceof Enemy3) {
			Enemy3 enemy = (Enemy3) obj;
			if (enemy.isActive()) {
				hero.attackedBy(enemy);
				enemy.attackHero(hero);
				SuperPlatformer.media.playSound("hit2");
				updatePanel();
			}

			return;
		}

		// The canon is not stomped and does not hurt the hero through attackedBy; only its own
		// attackHero runs.
		if (obj instanceof EnemyCanon) {
			EnemyCanon enemy = (EnemyCanon) obj;
			enemy.attackHero(hero);
			return;
		}

		// at this point obj is enemy
		if (hero.v.y < -10 && hero.getBottom() > obj.getY()) {
			Enemy enemy = (Enemy) obj;
			hero.stepEnemy(enemy);
			enemy.attackedByHero(hero, 1);

			heroBeatEnemy(enemy);

			SuperPlatformer.media.playSound("hit2");

			return;

		}

		// While immune, the hero passes through enemies without being hurt.
		if (hero.isImmune())
			return;

		hero.attackedBy((Enemy) obj);
		((Enemy) obj).attackHero(hero);
		SuperPlatformer.media.playSound("hit2");
		updatePanel();

	}

	private void heroOnLadder(Ladder ladder) {
		// curLadder lasts one frame: update clears it after climbing, and the next collision sets
		// it again.
		curLadder = ladder;
		ladder.touchHero(this);
	}

	private void heroReachFlag() {
		// GAME_COMPLETED stops player input; the completed dialog opens later, when the flag sends
		// message 1 to flagListener.
		state = GAME_COMPLETED;

		hero.gameCompleted();

		this.score += 500;
		updatePanel();

		toastLabel("500", flag.getX(), hero.getTop());
		flag.raise();

		SuperPlatformer.media.playSound("flag");
		SuperPlatformer.media.stopMusic("level");

	}

	private void heroBeatEnemy(Enemy enemy) {
		// Score and a score toast are only given when the enemy has actually died from the hit.
		if (enemy.isHasDied()) {
			score += enemy.getScore();
			updatePanel();

			toastLabel(String.valueOf(enemy.getScore()), enemy.getX(), enemy.getY() + 30);
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		// A and D move, W and S aim up and down, L jumps and K fires; these flags are only read in
		// update while state is GAME_PLAY.
		boolean handled = true;

		if (keycode == Keys.A)
			keyLeft = true;
		if (keycode == Keys.D)
			keyRight = true;
		if (keycode == Keys.W)
			keyDirUp = true;
		if (keycode == Keys.S)
			keyDirDown = true;

		if (keycode == Keys.L)
			keyJump = true;
		if (keycode == Keys.K)
			keyFire = true;

		// P toggles pause without the dialog, keeps the music playing, and still passes the key to
		// super.
		if (keycode == Keys.P) {
			if (state == GAME_PAUSED)
				resumeLevel();
			else
				pauseLevel(false);
		}

		// Escape or Back toggles pause with the dialog and reports the key as handled without
		// calling super.
		if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
			if (state == GAME_PAUSED)
				resumeLevel();
			else
				pauseLevel();
		} else {
			handled = super.keyDown(keycode);
		}

		return handled;
	}

	@Override
	public boolean keyUp(int keycode) {

		if (keycode == Keys.A)
			keyLeft = false;
		if (keycode == Keys.D)
			keyRight = false;
		if (keycode == Keys.W)
			keyDirUp = false;
		if (keycode == Keys.S)
			keyDirDown = false;

		if (keycode == Keys.L)
			keyJump = false;
		if (keycode == Keys.K)
			keyFire = false;

		return super.keyUp(keycode);
	}

	/**
	 * Used from the keys and from the pause dialog; pauseDialog is kept after removal and replaced
	 * on the next dialog pause.
	 */
	private void resumeLevel() {
		state = GAME_PLAY;
		resumeWorld();
		if (pauseDialog != null)
			removeOverlayChild(pauseDialog);

		SuperPlatformer.media.unMuteAllMusic();
		call(SuperPlatformer.LEVEL_RESUMED);
	}

	private void pauseLevel() {
		pauseLevel(true);
	}

	/**
	 * Only pauses from GAME_PLAY, so repeated calls do nothing. A pause without the dialog leaves
	 * music and LEVEL_PAUSED untouched.
	 */
	private void pauseLevel(boolean withdialog) {
		if (state == GAME_PLAY) {
			state = GAME_PAUSED;
			pauseWorld();

			if (withdialog) {
				pauseDialog = new PauseDialog();
				addOverlayChild(pauseDialog);
				centerActorXY(pauseDialog);

				pauseDialog.addListener(new MessageListener() {

					@Override
					protected void receivedMessage(int message, Actor actor) {
						// Pause dialog message 1 resumes; message 2 sends code 1 through call().
						if (actor == pauseDialog) {
							if (message == 1) {
								resumeLevel();

							} else if (message == 2) {
								Level.this.call(1);
							}
						}

					}
				});

				SuperPlatformer.media.muteAllMusic();
				call(SuperPlatformer.LEVEL_PAUSED);
			}

		}
	}

	protected void destroyBrickb(Brickb brickb) {
		removeLand(brickb);

		// Eight debris pieces are scattered at random within 30 px of the brick's centre on each
		// axis; each one removes itself and goes back to its pool when it sends ON_FINISHED.
		int k = 8;
		while (k-- > 0) {
			final Debrisb debrisb = poolDebrisb.obtain();
			debrisb.setPosition((float) (brickb.getX() + Math.random() * 60 - 30),
					(float) (brickb.getY() + Math.random() * 60 - 30));
			debrisb.start();
			addEntity(debrisb);

			debrisb.addListener(new MessageListener() {
				protected void receivedMessage(int message, Actor actor) {
					if (message == Debrisb.ON_FINISHED) {
						debrisb.removeListener(this);
						removeEntity(debrisb);
						poolDebrisb.free(debrisb);
					}
				}
			});
		}
	}

	protected void destroyBrick(Brick brick) {
		removeLand(brick);

		int k = 8;
		while (k-- > 0) {
			final Debris debris = poolDebris.obtain();
			debris.setPosition((float) (brick.getX() + Math.random() * 60 - 30),
					(float) (brick.getY() + Math.random() * 60 - 30));
			debris.start();
			addEntity(debris);

			debris.addListener(new MessageListener() {
				protected void receivedMessage(int message, Actor actor) {
					if (message == Debris.ON_FINISHED) {
						debris.removeListener(this);
						removeEntity(debris);
						poolDebris.free(debris);
					}
				}
			});
		}
	}

	public void heroFireBullet(boolean toRight) {
		// The bullet starts 30 px to the hero's facing side and inherits the hero's upward speed,
		// but not downward speed.
		Bullet bullet = poolBullets.obtain();
		bullet.setPosition(hero.getX(), hero.getY());

		if (toRight)
			bullet.moveBy(30, 0);
		else
			bullet.moveBy(-30, 0);

		bullet.addListener(bulletListener);
		bullet.launch(toRight);

		if (hero.v.y > 0)
			bullet.setVY(hero.v.y);

		addEntity(bullet);
		// Lowers the stock by one per shot, and the HUD redraw hides the fire button at zero.
		this.numBullets--;
		updatePanel();
	}

	private void removeBullet(Bullet bullet) {
		removeBullet(bullet, true);
	}

	private void removeBullet(Bullet bullet, boolean withExplosion) {
		// The bullet is freed into the pool matching its type; the explosion, if any, is placed at
		// its last position.
		removeEntity(bullet);
		bullet.removeListener(bulletListener);

		if (bullet instanceof CanonBullet) {
			poolCanonBullets.free((CanonBullet) bullet);
		} else {
			poolBullets.free(bullet);
		}

		if (withExplosion) {
			BulletExp exp = poolBulletExps.obtain();
			addEntity(exp);
			exp.setPosition(bullet.getX(), bullet.getY());
			exp.start();
		}

	}

	private void levelFailed() {
		// The failed dialog waits 2 seconds: delayCall leads to onDelayCall, which sets
		// GAME_FAILED, pauses the world and shows it.
		this.delayCall("level_failed", 2);

		camController.followObject(null);
		SuperPlatformer.media.stopMusic("level");
		call(SuperPlatformer.LEVEL_FAILED);
	}

	private void levelFailed2() {
		LevelFailedDialog dialog = new LevelFailedDialog();
		addOverlayChild(dialog);

		centerActorXY(dialog);
		// Dismissing the failed dialog with message 1 reports FAILED to the listener of this
		// level.
		dialog.addListener(new MessageListener() {

			@Override
			protected void receivedMessage(int message, Actor actor) {
				if (message == 1) {
					Level.this.call(FAILED);
				}
			}
		});

	}

	@Override
	protected void onDelayCall(String code) {
		if (code.equals("level_failed")) {
			state = GAME_FAILED;
			this.pauseWorld();
			levelFailed2();
		}

	}

	protected void levelCompleted() {
		// Progress and score are saved before the dialog opens, and the world is paused behind it.
		SuperPlatformer.data.setLevelProgress(id);
		SuperPlatformer.data.updateScore(id, score);
		camController.followObject(null);
		pauseWorld();

		LevelCompletedDialog dialog = new LevelCompletedDialog(score);
		addOverlayChild(dialog);

		centerActorXY(dialog);

		dialog.addListener(new MessageListener() {

			@Override
			protected void receivedMessage(int message, Actor actor) {
				if (message == 1) {
					Level.this.call(COMPLETED);
				}

			}
		});

		SuperPlatformer.media.playSound("level_completed");
		SuperPlatformer.media.stopMusic("level");

		call(SuperPlatformer.LEVEL_COMPLETED);
	}

	@Override
	protected void update(float delta) {

		// Only in GAME_PLAY is input read; keyboard and touch controls are combined with OR, so
		// either one can drive the hero.
		if (state == GAME_PLAY) {
			boolean lKeyRight, lKeyLeft, lKeyUp, lKeyDown, lKeyJump, lKeyFire;

			lKeyRight = keyRight || joyStick.isRight();
			lKeyLeft = keyLeft || joyStick.isLeft();
			lKeyUp = keyDirUp || joyStick.isUp();
			lKeyDown = keyDirDown || joyStick.isDown();
			lKeyJump = keyJump || jumpBtn.isPressed();
			lKeyFire = keyFire || bulletBtn.isPressed();

			if (lKeyUp) {
				climb(true);
			}

			if (lKeyDown) {
				climb(false);
			}
			// set again by the next frame's collisions only while the hero still touches it
			curLadder = null;

			// Jumping while climbing with no up or down input leaves the ladder: from solid ground
			// with a 0.5 argument, otherwise a plain jump; with no input at all the hero hangs on
			// the ladder.
			if (hero.isClimbing()) {
				if (lKeyJump) {
					if (lKeyUp || lKeyDown)
						;
					else {
						hero.setClimb(true, false, false);
						if (hero.isHitLand()) {
							hero.setClimb(false, false, false, 0.5f);
							hero.jumpFromLadder(true);
						} else {
							hero.jumpFromLadder(false);
							hero.setClimb(false, false, false);
						}
					}

				} else if (lKeyUp || lKeyDown)
					;
				else
					hero.setClimb(true, false, false);
			}

			hero.onKey(lKeyLeft, lKeyRight, lKeyJump, lKeyFire);

			// A hero whose top drops below y = 0 has left the map at the bottom and falls.
			if (hero.getTop() < 0)
				hero.fall();

		} else if (state == GAME_COMPLETED) {
			// After the flag, the hero gets no input and stands still.
			hero.onKey(false, false, false, false);
		}

	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// The camera position is cut to whole pixels, e.g. 120.7 becomes 120.
		camController.camera.position.x = (int) camController.camera.position.x;
		camController.camera.position.y = (int) camController.camera.position.y;
	}

	public void toastCoin(MysteryBox mysteryBox) {
		// The coin appears just above the mystery box, is counted and scored at once, and is freed
		// back to poolCoins when its animation sends message 1.
		final Coin coin = poolCoins.obtain();

		coin.setPosition(mysteryBox.getX(), mysteryBox.getY() + mysteryBox.getHeight() / 2 + coin.getHeight()
				/ 2);
		addEntity(coin);
		coin.throwUp();
		coin.addListener(new MessageListener() {

			@Override
			protected void receivedMessage(int message, Actor actor) {
				if (message == 1) {
					coin.removeListener(this);
					removeEntity(coin);
					poolCoins.free(coin);
				}

			}
		});

		numCoins++;
		score += coin.getScore();
		updatePanel();
	}

	public void heroHitBrick(Brickb brickb) {
		destroyBrickb(brickb);
		SuperPlatformer.media.playSound("hit");

	}

	public void heroHitBrick(Brick brick) {
		destroyBrick(brick);
		SuperPlatformer.media.playSound("hit");
	}

	public void heroHitMystery(MysteryBox box) {
		box.hit();
	}

	@Override
	public void pause() {
		// When the application pauses, the level pauses with the dialog, unless it is already
		// paused or not in play.
		pauseLevel();
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	@Override
	public void hide() {
		// Leaving the screen stops every music track.
		SuperPlatformer.media.stopAllMusic();
		super.hide();
	}

	private void loadMusic() {
		SuperPlatformer.media.loadMusic(musicFile);
	}

	public void addCanonBullet(float x, float y, float rotation) {
		CanonBullet bullet = poolCanonBullets.obtain();
		bullet.setPosition(x, y);

		float dx, dy;

		// The shot starts 46 px from (x, y) along the barrel angle, with degrees converted using
		// 3.14; e.g. rotation 90 gives dx ≈ 0 and dy ≈ 46, and it flies at speed 500 in that
		// direction.
		dx = 46 * (float) Math.cos(rotation * 3.14f / 180);
		dy = 46 * (float) Math.sin(rotation * 3.14f / 180);

		bullet.moveBy(dx, dy);
		bullet.setVDeg(500, rotation);
		bullet.addListener(bulletListener);
		addEntity(bullet);
	}

}
