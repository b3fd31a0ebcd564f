package com.galtalio.ozyinmarinworld.media;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Plays the sounds and music loaded by the AssetManager. Sounds are named by file name without
 * folder or extension; music is "intro", "star" or "level" (the track given to loadMusic).
 */
public class Media {
	/**
	 * The names stopAllMusic and the volume calls go through; music() maps "level" to the loaded
	 * track.
	 */
	private static final String[] MUSIC = { "intro", "level", "star" };

	private final AssetManager manager;
	private final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
	private String levelFile;
	private Music levelMusic;

	public Media(AssetManager manager) {
		this.manager = manager;
		for (String file : manager.getAssetNames()) {
			if (manager.getAssetType(file) == Sound.class)
				sounds.put(file.substring(file.lastIndexOf('/') + 1, file.lastIndexOf('.')),
						manager.get(file, Sound.class));
		}
	}

	public void playSound(String name) {
		// name must be a key found at construction; any other gives null and throws.
		sounds.get(name).play();
	}

	/** Null for "level" while no level music is loaded. */
	private Music music(String name) {
		if (name.equals("level"))
			return levelMusic;
		// Any other name must already be loaded as sounds/music/<name>.ogg, or the AssetManager
		// get throws.
		return manager.get("sounds/music/" + name + ".ogg", Music.class);
	}

	public void playMusic(String name) {
		Music m = music(name);
		if (m == null)
			return;
		m.setLooping(true);
		m.setVolume(1);
		m.play();
	}

	public void stopMusic(String name) {
		Music m = music(name);
		if (m != null)
			m.stop();
	}

	public void stopAllMusic() {
		for (String name : MUSIC)
			stopMusic(name);
	}

	private void setAllVolume(float volume) {
		for (String name : MUSIC) {
			Music m = music(name);
			if (m != null)
				m.setVolume(volume);
		}
	}

	public void muteAllMusic() {
		setAllVolume(0);
	}

	public void unMuteAllMusic() {
		setAllVolume(1);
	}

	/** Loads the track that "level" plays; the manager counts references, so a preloaded file stays loaded. */
	public void loadMusic(String file) {
		// Stops and unloads the previous level track first, so only one is held.
		unloadMusicLevel();
		manager.load(file, Music.class);
		// Blocks until this file is loaded.
		levelMusic = manager.finishLoadingAsset(file);
		levelFile = file;
	}

	public void unloadMusicLevel() {
		if (levelFile == null)
			return;
		// Stopped before unload, which disposes the music.
		levelMusic.stop();
		manager.unload(levelFile);
		levelFile = null;
		levelMusic = null;
	}
}
