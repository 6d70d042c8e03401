package com.zenroro.unblock;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Assets {
	public static AssetManager assetManager;
	/** The menu and loading-bar regions; ready as soon as load() returns. */
	public static TextureAtlas menuAtlas;
	/** Every other screen's regions; set by getGameAtlas() once loading ends. */
	public static TextureAtlas mainAtlas;
	public static TextureRegion[] loading = new TextureRegion[2];
	public static Label.LabelStyle fz24Style;
	public static Music music;
	public static String sound_btnDown = "btn_down";
	/** Every sound name passed to MyUtils.playSound; each is sound/<name>.wav. */
	static final String[] sounds = {"btn_down", "block_up", "star", "win", "right", "wrong", "success", "fail"};

	/**
	 * The menu atlas is loaded at once; the main atlas, the sounds and the music are only queued,
	 * so assetManager.update() finishes them over the following frames.
	 */
	public static void load(){
		assetManager = new AssetManager();
		assetManager.load("menu.atlas", TextureAtlas.class);
		menuAtlas = assetManager.finishLoadingAsset("menu.atlas");
		assetManager.load("main.atlas", TextureAtlas.class);
		for(String name : sounds){
			assetManager.load("sound/" + name + ".wav", Sound.class);
		}
		assetManager.load("sound/music.wav", Music.class);
		// libGDX's built-in arial-15; glyphs it lacks are left out.
		fz24Style = new Label.LabelStyle(new BitmapFont(), Color.WHITE);
	}

	public static boolean isLoadingAtlasReady(){
		return assetManager.isLoaded("menu.atlas");
	}

	/**
	 * loading[0] is the bar's background and loading[1] its fill.
	 */
	public static void getLoading(){
		for(int i=0;i<loading.length;i++){
			loading[i] = menuAtlas.findRegion("loading", i);
		}
	}

	public static void getGameAtlas(){
		mainAtlas = assetManager.get("main.atlas", TextureAtlas.class);
	}

	/**
	 * The music loops and starts only if the music setting is on.
	 */
	public static void getMusic(){
		music = assetManager.get("sound/music.wav", Music.class);
		music.setLooping(true);
		if(Settings.getMusic()) music.play();
	}
}
