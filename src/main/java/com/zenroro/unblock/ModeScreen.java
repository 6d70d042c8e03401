/*
 * Shows the choices for one mode inside a scroll pane, below a header made of flipped bottom bars,
 * a title image and a back button. Mode 0 lists puzzle sizes 3 to 8, each opening an
 * NPuzzleScreen; any other mode lists four level groups, each opening a LevelScreen. The back
 * button and the BACK key both switch to a new MenuScreen. The banner is shown on entry, and hide
 * disposes the stage.
 */
package com.zenroro.unblock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.ButtonGroup;
import com.game.theflash.ImageFont;
import com.game.theflash.MyScrollPane;
import com.game.theflash.MyStage;
import com.game.theflash.TImage;

public class ModeScreen implements Screen {
	MyStage stage;
	int mode = 0;

	/**
	 * Only 0 selects the puzzle-size list; every other value gives the level-group list.
	 */
	public ModeScreen(int mode) {
		this.mode = mode;
	}
	@Override
	public void show() {
		MyGame.mHandler.showBanner();
		stage = new MyStage();
		stage.setMyKeyAction(keycode -> {
			if(keycode == Keys.BACK)
			MyGame.mGame.setScreen(new MenuScreen());
		});
		Gdx.input.setInputProcessor(stage);
		new TImage(Assets.menuAtlas.findRegion("menu_bg")).add(stage);
		
		getImage("bottom").add(stage);
		// A second bottom bar is turned 180 degrees about its centre and moved to y=710 to frame
		// the top of the screen.
		getImage("bottom").origonCenter().rotation(180).pos(0, 710).add(stage);
		getImage("btn_back").add(stage).isButton(new TImage.TClickListener(){

			@Override
			public void onClicked(TImage image) {
				MyGame.mGame.setScreen(new MenuScreen());
			}
			
		},Align.center).pos(16, 735);
		
		getImage("word_select").add(stage).pos(203, 748);
		
		Group group = new Group();
		if(mode == 0){
			group.setSize(Settings.WIDTH, 6*110);
			for(int i=3;i<9;i++){
				// Copying i into a final local lets each listener keep its own size.
				final int level=i;
				ButtonGroup btnStart = new ButtonGroup(getImage("btn_select"),new ButtonGroup.BClickListener() {
					
					@Override
					public void onClicked(ButtonGroup button) {
						MyGame.mGame.setScreen(new NPuzzleScreen(level));
					}
				});
				ImageFont font = new ImageFont(PopWindows.getRegion("num_mode"), 12,0.8f);
				// The label shows the size on both sides of "-:-", for example "4-:-4" for i=4.
				font.setText(i+"-:-"+i);
				font.setPosition(116, 34);
				// y = (8-i)*110 puts size 3 at 550 at the top and size 8 at 0 at the bottom,
				// inside the 660-high group.
				btnStart.setPosition(Settings.WIDTH/2-btnStart.getWidth()/2, (8-i)*110);
				btnStart.addActor(font);
				group.addActor(btnStart);
			}
		}else{
			group.setSize(Settings.WIDTH, 5*110);			
			for(int i=0;i<4;i++){
				final int index = i;
				ButtonGroup btnStart = new ButtonGroup(getImage("btn_select"),new ButtonGroup.BClickListener() {
					
					@Override
					public void onClicked(ButtonGroup button) {
						MyGame.mGame.setScreen(new LevelScreen(index));
					}
				});
				TImage img = getImage("level"+i).pos(135, 29);
				// y = (4-i)*110 puts group 0 at 440 and group 3 at 110, inside the 550-high group.
				btnStart.setPosition(Settings.WIDTH/2-btnStart.getWidth()/2, (4-i)*110);
				btnStart.addActor(img);
				group.addActor(btnStart);
			}
		}
		MyScrollPane scroll = new MyScrollPane(group);
		// The pane is 551 high from y=162, so its top edge is at 713, next to the flipped bar at
		// 710.
		scroll.setSize(Settings.WIDTH, 551);
		scroll.setY(162);
		stage.addActor(scroll);
		

	}
	/**
	 * Images here come from PopWindows' region lookup, not from the menu atlas.
	 */
	private TImage getImage(String string) {
		return new TImage(PopWindows.getRegion(string));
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
	
	

}
