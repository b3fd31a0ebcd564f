package com.galtalio.ozyinmarinworld;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.galtalio.ozyinmarinworld.tracker.GameTracker;

/**
 * Starts one headless libGDX app per JVM (extend this class, or call startGdx() yourself). All game
 * code then runs on the test thread: there is no app loop thread, so pump frames with frames(). GL is
 * a no-op, the screen is 960x540 at 96 dpi, every frame lasts 1/60 s, and the input processor that
 * screens set is kept, so tests can feed it keys and touches.
 */
public abstract class GdxTestSupport {
	/**
	 * Every glGen or glCreate call gets a new non-zero handle from this count.
	 */
	private static int glHandles;
	private static String prefsDir;
	/** The music the game loaded, by file name without extension (the last game's). */
	static final Map<String, RecMusic> music = new HashMap<>();
	/** The running game and the screen and event codes its tracker got: "s1", "e103"... */
	static SuperPlatformer game;
	static final List<String> tracked = new ArrayList<>();

	/** Music that remembers play/stop, volume and looping. */
	static class RecMusic extends MockMusic {
		boolean playing, looping;
		float volume = 1;
		public void play() { playing = true; }
		public void stop() { playing = false; }
		public void setLooping(boolean l) { looping = l; }
		public void setVolume(float v) { volume = v; }
	}

	@BeforeClass
	public static void startGdx() {
		// One app per JVM, so later calls return at once.
		if (Gdx.app != null)
			return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1; // the app thread only creates the empty listener and ends
		// Preferences go below user.home; point them to target/test-prefs, emptied on each run.
		config.preferencesDirectory = Paths.get(System.getProperty("user.home")).toAbsolutePath()
				.relativize(Paths.get("target", "test-prefs").toAbsolutePath()).toString();
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		// Kept so savedToDisk reads the same folder.
		prefsDir = config.preferencesDirectory;
		// Gdx.files exists only once the app is built.
		Gdx.files.external(prefsDir).deleteDirectory();
		// Set after the app is built so these replace its own audio, graphics and input.
		Gdx.audio = new MockAudio() {
			public Music newMusic(FileHandle file) {
				RecMusic m = new RecMusic();
				// Keyed by name without extension, so the same name from two folders: the later
				// wins.
				music.put(file.nameWithoutExtension(), m);
				return m;
			}
		};
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
				new Class<?>[] { GL20.class }, (proxy, m, a) -> {
					String n = m.getName();
					// glGetShaderiv/glGetProgramiv: compiled and linked; every other count is 0.
					if (n.startsWith("glGet") && a[a.length - 1] instanceof IntBuffer) {
						IntBuffer b = (IntBuffer) a[a.length - 1];
						// a[1] is the queried parameter of glGetShaderiv or glGetProgramiv.
						boolean ok = a[1].equals(GL20.GL_COMPILE_STATUS) || a[1].equals(GL20.GL_LINK_STATUS);
						// Absolute put leaves the position where the caller reads.
						b.put(b.position(), ok ? 1 : 0);
					}
					Class<?> t = m.getReturnType();
					if (t == int.class)
						return n.startsWith("glGen") || n.startsWith("glCreate") ? ++glHandles : 0;
					if (t == boolean.class)
						return false;
					// Void and object returns give null.
					return t == float.class ? 0f : null;
				});
		Gdx.graphics = new MockGraphics() {
			public int getWidth() { return 960; }
			public int getHeight() { return 540; }
			public int getBackBufferWidth() { return 960; }
			public int getBackBufferHeight() { return 540; }
			// 96 dots an inch over 2.54 cm an inch is about 37.8 per cm.
			public float getPpcX() { return 96 / 2.54f; }
			public float getPpcY() { return 96 / 2.54f; }
			// Fixed regardless of real time, so 60 frames are always 1 s of game time.
			public float getDeltaTime() { return 1 / 60f; }
		};
		Gdx.input = new MockInput() {
			private InputProcessor processor;
			public void setInputProcessor(InputProcessor p) { processor = p; }
			public InputProcessor getInputProcessor() { return processor; }
		};
	}

	/** Runs n frames as the app loop would: posted runnables first, then app.render(). */
	public static void frames(ApplicationListener app, int n) {
		for (int i = 0; i < n; i++) {
			((HeadlessApplication) Gdx.app).executeRunnables();
			app.render();
		}
	}

	/** Runs frames until done is true, for at most 10 s (asset loading is asynchronous); returns done. */
	public static boolean framesUntil(ApplicationListener app, BooleanSupplier done) {
		// A wall-clock limit, not a frame count.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			frames(app, 1);
		}
		return true;
	}

	/** Starts a new game with a recording tracker and runs it until its first screen shows. */
	static void launch() {
		startGdx();
		// Cleared before the new game so only its own screen and event codes are recorded.
		tracked.clear();
		game = new SuperPlatformer(new GameTracker() {
			public void trackScreen(int screen) { tracked.add("s" + screen); }
			public void trackEvent(int event) { tracked.add("e" + event); }
		});
		game.create();
		// Loading is asynchronous; getScreen stays null until the assets are in.
		if (!framesUntil(game, () -> game.getScreen() != null))
			throw new AssertionError("the assets did not load");
	}

	static void frames(int n) {
		frames(game, n);
	}

	/** Clears the saved progress and scores. */
	static void clearProgress() {
		Gdx.app.getPreferences("ozyinmarinworld").clear();
		// Without flush the cleared preferences would stay only in memory.
		Gdx.app.getPreferences("ozyinmarinworld").flush();
	}

	/** Whether the file a restarted game reads holds the preferences the game keeps in memory. */
	static boolean savedToDisk() {
		// A fresh reader of the file, independent of the cached preferences.
		Preferences file = new HeadlessPreferences("ozyinmarinworld", prefsDir);
		return file.get().equals(Gdx.app.getPreferences("ozyinmarinworld").get());
	}

	/** SuperPlatformer.startLevel, which only the level map reaches. */
	static Level start(int id) {
		try {
			Method m = SuperPlatformer.class.getDeclaredMethod("startLevel", int.class);
			// startLevel is private.
			m.setAccessible(true);
			m.invoke(game, id);
		} catch (InvocationTargetException e) {
			// Rethrows the cause so failures show as thrown by startLevel, not wrapped.
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (RuntimeException) e.getCause();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return (Level) game.getScreen();
	}

	static Level level() {
		return (Level) game.getScreen();
	}

	static InputProcessor in() {
		return Gdx.input.getInputProcessor();
	}

	/** Holds a key down for n frames. */
	static void hold(int key, int n) {
		in().keyDown(key);
		frames(n);
		in().keyUp(key);
	}

	/** A touch held for n frames at a point of the screen's stages (960x540, y up). */
	static void press(float x, float y, int n) {
		// Input y counts down from the top; the stages count up, so y becomes 540 - y.
		in().touchDown((int) x, (int) (540 - y), 0, 0);
		frames(n);
		in().touchUp((int) x, (int) (540 - y), 0, 0);
	}

	static void tap(float x, float y) {
		// Zero frames: down and up with no frame between.
		press(x, y, 0);
	}

	/** A touch at the point (x, y) of an overlay actor. */
	static void press(Actor actor, float x, float y, int n) {
		Vector2 p = actor.localToStageCoordinates(new Vector2(x, y));
		press(p.x, p.y, n);
	}

	/** The overlay stage of the shown screen (a level's HUD and dialogs), and its world stage. */
	static Stage overlay() {
		// Processor 1 is the overlay and 2 the world stage.
		return (Stage) ((InputMultiplexer) in()).getProcessors().get(1);
	}

	static Stage world() {
		return (Stage) ((InputMultiplexer) in()).getProcessors().get(2);
	}

	/** The first actor of that class among these, or null. */
	@SuppressWarnings("unchecked")
	static <T> T find(Iterable<? extends Actor> actors, Class<T> type) {
		// First in iteration order.
		for (Actor a : actors)
			if (type.isInstance(a))
				return (T) a;
		return null;
	}

	static int count(Iterable<? extends Actor> actors, Class<?> type) {
		int n = 0;
		for (Actor a : actors)
			n += type.isInstance(a) ? 1 : 0;
		return n;
	}
}
