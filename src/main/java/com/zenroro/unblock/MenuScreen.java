/*
 * Builds the main menu each time it is shown. It fixes the logical screen size and parses
 * data.json once into a static field. It then adds a background, a title that drops in, three mode
 * buttons that slide in one after another, and a row of small buttons. A click on a mode button
 * opens a mode or puzzle screen, but only when the handler reports sign-in. The second mode button
 * stays untouchable until its slide ends. Ad setup runs at the end of show, except on iOS, where
 * it runs after that slide.
 */
package com.zenroro.unblock;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.game.theflash.CheckButton;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

public class MenuScreen implements Screen {
	MyStage stage;
	public static Data allImage;
	public static String[] levelData;
	@Override
	public void show() {
		// The pixel positions used below assume this 480x854 logical layout.
		Settings.WIDTH = 480;
		Settings.HEIGHT = 854;
		stage = new MyStage();
		Gdx.input.setInputProcessor(stage);
		// allImage is static, so only the first show parses data.json and later visits reuse the
		// result.
		if(allImage==null){
			allImage = new Json().fromJson(Data.class,Gdx.files.internal("data.json"));
		}
		
		new TImage(getRegion("menu_bg")).add(stage);
		// The title is anchored at its bottom at y=875 (880-5). It falls 240 to 635 over one
		// second, then rises 20 to 655, so the drop takes 1.1s in all.
		new TImage(getRegion("title2")).add(stage).pos(Settings.WIDTH/2,880-5,Align.bottom).addAction(Actions.sequence(
				Actions.moveBy(0, -240, 1,Interpolation.sineIn),
				Actions.moveBy(0, 20, 0.1f)			
				));
		// Each mode button starts off-screen at x=-290 and moves 400 right to x=110. The delays of
		// 1.1, 1.4 and 1.7 seconds start the buttons in turn after the title lands.
		new TImage(getRegion("mode0")).pos(-290,490).add(stage).isButton(new TImage.TClickListener() {
			@Override
			public void onClicked(TImage image) {
				// Without sign-in the click is ignored and the menu stays.
				if(MyGame.mHandler.isSignIn())MyGame.mGame.setScreen(new ModeScreen(0));
			}
		}).add(stage).addAction(Actions.sequence(Actions.delay(1.1f),Actions.moveBy(400, 0, 0.3f)));
		// This button is made untouchable at once, and the custom action at the end of its
		// sequence enables it again, so it cannot be pressed while it slides.
		new TImage(getRegion("mode1")).pos(-290,360).add(stage).isButton(new TImage.TClickListener() {
			@Override
			public void onClicked(TImage image) {
				if(MyGame.mHandler.isSignIn())MyGame.mGame.setScreen(new ModeScreen(1));
			}
		}).add(stage).disableTouch()
		.addAction(Actions.sequence(Actions.delay(1.4f),Actions.moveBy(400, 0, 0.3f)
				,new Action() {
			@Override
			public boolean act(float delta) {
				// Returning true ends the action, so this block runs once, right after the slide
				// (about 1.7s in).
				getActor().setTouchable(Touchable.enabled);
				if(Gdx.app.getType() == Application.ApplicationType.iOS){
					MyGame.mHandler.initAd();
					MyGame.mHandler.hideBanner();
				}
				return true;
			}
		}));
		
		// The four saved block_current_ values are added, each defaulting to 0. For example, a sum
		// of 10 plus a pass count of 3 gives 13 > 12 and shows mode 2, while 10 plus 2 does not.
		int sum=0;
		for(int i=0;i<4;i++){
			sum+=Settings.prefs.getInteger("block_current_"+i,0);
		}
		
		// The third mode is shown only after enough progress, or when the handler allows it
		new TImage(getRegion("mode2")).pos(-290,230).add(stage)
				.visiable(sum+Settings.prefs.getInteger(Settings.PASS_PUZZLE_TIME,0)>12||MyGame.mHandler.showMode())
				.isButton(new TImage.TClickListener() {
			@Override
			public void onClicked(TImage image) {
				if(MyGame.mHandler.isSignIn())MyGame.mGame.setScreen(new Spot5Screen(Settings.getCurrentDiffLevel()));
			}
		}).add(stage).addAction(Actions.sequence(Actions.delay(1.7f),Actions.moveBy(400, 0, 0.3f)));

		// A centred origin and a start scale of 0 let scaleBy(1,1) grow the button to full size in
		// place, after the same 1.7s delay as the last mode button.
		TImage image = new TImage(getRegion("btn_comment")).origon(Align.center).pos(112,120)
				.scale(0).add(stage).isButton(new TImage.TClickListener() {
			@Override
			public void onClicked(TImage image) {
				MyGame.mHandler.showPrivacy(-1);
			}
		}).add(stage);
		image.addAction(Actions.sequence(Actions.delay(1.7f,Actions.scaleBy(1,1, 0.3f))));
		// The sound toggle takes the comment button's y and the same grow-in animation.
		CheckButton check = new CheckButton((TextureAtlas.AtlasRegion) getRegion("btn_sound0"),
				(TextureAtlas.AtlasRegion) getRegion("btn_sound1"));
		check.setPosition(284,image.getY());
		check.setOrigin(Align.center);
		check.setScale(0);
		check.addAction(Actions.sequence(Actions.delay(1.7f,Actions.scaleBy(1,1, 0.3f))));
		stage.addActor(check);
		MyUtils.initSoundBtn(check);
		// The top row sits at y=822 (854-32), with buttons 80 apart at x = 8, 88, 168 and 248.
		new TImage(getRegion("btn_user")).pos(8,854-32).add(stage).isButton(new TImage.TClickListener() {
			@Override
			public void onClicked(TImage image) {
				MyGame.mHandler.showPrivacy(0);
			}
		},Align.center);
		new TImage(getRegion("btn_privacy")).pos(88,854-32).add(stage).isButton(new TImage.TClickListener() {
			@Override
			public void onClicked(TImage image) {
				MyGame.mHandler.showPrivacy(1);
			}
		},Align.center);
		new TImage(getRegion("btn_feed")).pos(168,854-32).add(stage).isButton(new TImage.TClickListener() {
			@Override
			public void onClicked(TImage image) {
				MyGame.mHandler.showPrivacy(-1);
			}
		},Align.center);
		stage.setMyKeyAction(keycode -> {
			if(keycode==Keys.BACK)MyGame.mHandler.esc();
		});
		/**删除存档**/
		new TImage(getRegion("btn_del")).pos(248,854-32).add(stage).visiable(MyGame.mHandler.isHuawei()).isButton(new TImage.TClickListener() {
			@Override
			public void onClicked(TImage image) {
				MyGame.mHandler.showPrivacy(2);
			}
		},Align.center);
		// On every platform except iOS, ads are set up here at once rather than after the
		// animation.
		if(Gdx.app.getType() != Application.ApplicationType.iOS){
			MyGame.mHandler.initAd();
			MyGame.mHandler.hideBanner();
		}
	}	
/**
 * Each call loads a new Texture from the given path with linear filtering, instead of using the
 * menu atlas.
 */
TImage getImage(String string){

	Texture texture = new Texture(string);
	texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	return new TImage(texture);
}
	/**
	 * findRegion returns null for a name that is not in the menu atlas.
	 */
	public TextureRegion getRegion(String str){
		return Assets.menuAtlas.findRegion(str);
	}
	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void render(float delta) {
		stage.act();
		stage.draw();
		
	}

	@Override
	public void hide() {
		// show builds a new stage every time, so disposing here frees the one from the previous
		// visit.
		dispose();
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
	public static class AllImages{
		
		SingleImage image[];
	}
	public static class SingleImage{

		int id;
		Point[] point;
	}
	public static class Point{
		int x,y,w,h,id;
	}
	/**
	 * These nested classes mirror data.json for Json reflection: images, then image[], then each
	 * id with its point[] of x, y, w, h and id. Field names must match the JSON keys.
	 */
	public static class Data{
		AllImages images;
	}
}
