/*
 * Starts the game, keeps static references that screens use, and rates results with stars. create
 * starts asset loading and level data. Each render clears to black, and until all assets are
 * loaded it polls the asset manager. When the loading atlas is ready it opens the menu once, and
 * when every asset is done it fetches the game atlas and music. getStar turns a move count into 0
 * to 3 stars using the limits from getStar23.
 */
package com.zenroro.unblock;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.theflash.IActivityRequestHandler;
import com.game.theflash.MyStage;

public class MyGame extends Game{
	public static IActivityRequestHandler mHandler;
	public static ShapeRenderer shapeRenderer;
	MyStage stage;
	public static MyGame mGame;
	public static boolean inGame;
	LoadingProgressBar loadingProgressBar;
	boolean progressReady = false,loadingReady = false;
	static boolean hasLoaded;
	/**
	 * The handler and this instance are stored in statics before create runs, so every screen can
	 * reach them.
	 */
	public MyGame(IActivityRequestHandler handler){
		mHandler = handler;
		mGame = this;
	}
	@Override
	public void create() {
		stage = new MyStage();
		Assets.load();
		LevelData.init();
		shapeRenderer = new ShapeRenderer();
	}
	@Override
	public void render(){
		Gdx.gl.glClearColor(0, 0,0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if(!hasLoaded){
			// update() returns true once every queued asset is loaded; hasLoaded is static, so the
			// polling stops for good after that.
			if(Assets.assetManager.update()&&!hasLoaded){
				hasLoaded = true;
				Assets.getGameAtlas();
				Assets.getMusic();
			}
			// The loadingReady flag keeps the menu from being set again on each later frame while
			// the atlas stays ready.
			if(!loadingReady&&Assets.isLoadingAtlasReady()){
				
				loadingReady = true;
				Assets.getLoading();
				
				setScreen(new MenuScreen());
			}
			if(loadingProgressBar!=null){
				loadingProgressBar.setProgress(Assets.assetManager.getProgress());
			}
		}
		// super.render forwards the frame to the current screen.
		super.render();
	}
	/**
	 * A step of 0 or less gives 0 stars and any positive step gives at least 1. For example, size
	 * 5 gives limits of 12 and 8, so 8 steps earn 3 stars, 10 earn 2 and 13 earn 1.
	 */
	public static int getStar(int size,int step){
		int star = 0;
		if(step>0){
			star=1;
		}else{
			return star;
		}
		
		Vector2 vec = getStar23(size);
		int star1 = (int)vec.x;
		int star2 = (int)vec.y;
		if(step<=star2) star=3;
		else if(step<=star1) {
			star=2;
		}
		return star;
	}
	/**
	 * x is the two-star limit and y the three-star limit, both growing with size. For example,
	 * size 20 falls in the under-25 band and gives x=40 and y=35.
	 */
	public  static Vector2 getStar23(int size) {
		int star1,star2;
		if(size<10){
			star1 = size+7;
			star2 = size+3;
		}else if(size<15){
			star1 = size+9;
			star2 = size+5;
		}else if(size<25){
			star2 = size+15;
			star1 = size+20;
		}else{
			star1 = size+30;
			star2 = size+20;
		}
		return new Vector2(star1,star2);
	}
	public class LoadingProgressBar extends Actor{
		TextureRegion textureRegion;
		
		public LoadingProgressBar(){
			textureRegion = Assets.loading[1];
			setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
			setProgress(0);
		}

		public void setProgress(float progr) {
			// The width stays at the full region width set in the constructor, so calls never
			// stack. For example, progress 0.5 on a 200-wide bar shows 100 pixels.
			textureRegion.setRegionWidth((int) (getWidth()*progr));
		}
		@Override
		public void draw(Batch batch, float parentAlpha) {
			
			super.draw(batch, parentAlpha);
			batch.draw(textureRegion, getX(), getY());
		}
		
	}
}
