/*
 * Builds the level-select screen for one difficulty. show loads level strings from
 * "stage<difficulty>.dat" and adds the background, back button and star total. It then fills a
 * paged scroll pane with 20 pages of nine level buttons, each showing a mini map parsed by
 * getMiniMap. Saved preferences decide which buttons are locked and how many stars the rest show,
 * and an unlocked button opens a GameScreen for its level. Indicator dots follow the current page,
 * and the pane snaps to a page when a drag or fling ends.
 */
package com.zenroro.unblock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.game.theflash.ImageFont;
import com.game.theflash.MyScrollPane;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

import java.util.ArrayList;

public class LevelScreen implements Screen {

	MyStage stage;
	int difficulty;
    final int CellWidth =10;
    /**
     * -1 means there is no level to scroll to. The two-argument constructor sets the level whose
     * page show opens on.
     */
    int current_level=-1;
	String[] levelData;


	public LevelScreen(int type){
		difficulty=type;		
	}
	
	public LevelScreen(int type,int level){
		difficulty=type;
		current_level=level;
	}

	@Override
	public void render(float delta) {
		
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {			
		MyGame.mHandler.showBanner();
		MyGame.inGame=true;
		
        stage=new MyStage(new PolygonSpriteBatch());
        // The device back key and the on-screen back button both return to ModeScreen(1).
        stage.setMyKeyAction(keycode -> {
				if(keycode==Keys.BACK){
					MyGame.mGame.setScreen(new ModeScreen(1));
				}});

        Gdx.input.setInputProcessor(stage);	

        // Entries are indexed by level number, so the file must split into at least 180 pieces,
        // one per button.
        levelData=Gdx.files.internal("stage"+difficulty+".dat").readString().split("Ag");

        new TImage(Assets.menuAtlas.findRegion("menu_bg")).add(stage);

        getImage("bottom").add(stage);
        // A second copy is rotated 180 degrees about its centre and placed at y 710 to frame the
        // top of the screen.
        getImage("bottom").origonCenter().rotation(180).pos(0,710).add(stage);        
        
        getImage("btn_back").add(stage)
        .isButton(new TImage.TClickListener(){
			@Override
			public void onClicked(TImage img) {	
				MyGame.mGame.setScreen(new ModeScreen(1));
			}}, Align.center)
			.pos(16, 735);
		
        getImage("level"+difficulty).add(stage).pos(187, 743);
        getImage("star_bar").add(stage).pos(325, 747);
        
        ImageFont fnt=new ImageFont(PopWindows.getRegion("num_level"),11,1);
        int starCount=0;
        // Sums stars over the levels below the saved block_current_<difficulty> value. Each
        // level's saved result (default -1 here) is compared with that level's entry in BEST0 or
        // BEST1.
        for(int i=0;i<Settings.prefs.getInteger("block_current_"+difficulty,0);i++) {
        	starCount+=MyGame.getStar(difficulty==0?Settings.BEST0[i]:Settings.BEST1[i],
        			Settings.prefs.getInteger("block_"+difficulty+"_"+i, -1));   
        	
        }
        // 540 is 180 levels times the three star slots a button has.
        fnt.setText(starCount+":540");
        fnt.setPosition(415-fnt.getWidth()/2, 760);
        stage.addActor(fnt);
        

        PagedScrollPane s = new PagedScrollPane();
        s.setupOverscroll(200, 2000, 2000);
        // Page starts are 0, 9, ..., 171, giving 20 pages of levels [i, i+9). The cap at 180 keeps
        // a page from running past level 179.
        for(int i=0;i<180;i+=9){
        	
        	int end=i+9>180?180:i+9;
        	s.addPage(new Page(i,end));        	
        }
        s.setup();
        s.setSize(Settings.WIDTH, Page.pageHeight);
        s.setScrollSpeedRate(1.f);
        s.setFlingTime(0.2f);
        s.setFlingStopTime(0.1f);
        s.setY(162);  
        stage.addActor(s);	        

        // Twenty dots, one per page.
        Indicator inc=new Indicator(20);
        s.setIndicator(inc);
        inc.setPosition(Settings.WIDTH/2-inc.getWidth()/2, 126);
        stage.addActor(inc);

        //centre the scrollView to last level 
        if(current_level!=-1){        	
        	// Integer division turns the level into a page: level 40 gives page 4 and a scroll x
        	// of 4 page widths. The pane is validated first so its layout is current before the
        	// offset is applied.
        	s.validate();
        	s.setScrollX(current_level/9*Settings.WIDTH);
        	s.updateVisualScroll();
        }
        
	}
	
	/**
	 * Writes stage3.dat to local storage with its entries in random order. Each entry is followed
	 * by "Ag", so the result splits the same way as the input.
	 */
	private void shffleLevels() {
        String[] strs=Gdx.files.internal("stage3.dat").readString().split("Ag");
        Array<String> arr=new Array<String>(strs);
        arr.shuffle();
        String data="";
        for(int i=0;i<arr.size;i++){
        	data+=arr.get(i)+"Ag";
        }
        Gdx.files.local("stage3.dat").writeString(data, false);
        
	}

	private TImage getImage(String key) {		 
		return new TImage(PopWindows.getRegion(key));
	}

	/**
	 * Fields in the data end at char 17. Fields from the fifth on fill order[0..35] in row-major
	 * order of the 6x6 board, so at most 40 terminated fields fit. Text after the last separator
	 * is ignored.
	 */
	private Group getMiniMap(String data)
	{
		Group miniMap = new Group();
		char[] charr=data.toCharArray();	
		int len=36;
		int[] order = new int[len];
		int fieldIndex=0;int fieldStart=0;
		// fields are separated by char 17; from the fifth field on they hold the 6x6 board
		for(int i=0;i<charr.length;i++)
		{
			if(charr[i]==17)
			{		
				if(fieldIndex>=4){
					int number=getInt(charr,fieldStart,i-1);
					// 93 becomes 0, and the drawing loop skips it because it draws only values
					// above 0.
					if(number==93) number=0;
					order[fieldIndex-4]=number;
				}
				fieldIndex++;
				fieldStart=i+1;
			}
		}


		// Cells are scanned row by row. Equal numbers in adjacent cells form one block.
		for(int i=0;i<len;i++)
		{
			int x=i%6,y=i/6,value=getMapValue(order, x, y);
			if(value>0)
			{
				// Every cell a block covers is set to -1 so it is not drawn again. Three in a row
				// is tested before two, horizontally and vertically, so a three-cell block is not
				// taken as a two-cell one.
				order[y*6+x]=-1;

				// 92 is always drawn as the two-cell red block extending to the right.
				if(value==92)
				{
					// Rows count down from the top, while y in the group grows upward, so row y
					// sits at (6-y-1)*CellWidth. Vertical blocks are placed by their bottom cell:
					// a three-cell block starting in row 0 gets y (6-0-3)*10 = 30.
					getImage("stage_blockred").pos(x*CellWidth, (6-y-1)*CellWidth).add(miniMap);	
					order[y*6+x+1]=-1;
				}
				else if(value == getMapValue(order, x+1, y) && value ==getMapValue(order, x+2, y))
				{
					getImage("stage_block1").pos(x*CellWidth, (6-y-1)*CellWidth).add(miniMap);

					order[y*6+x+1]=-1;
					order[y*6+x+2]=-1;	   
				}
				else if(value==getMapValue(order, x+1, y))
				{
					getImage("stage_block0").pos(x*CellWidth, (6-y-1)*CellWidth).add(miniMap);
					order[y*6+x+1]=-1;  
				}
				else if(value == getMapValue(order, x, y+1) && value ==getMapValue(order, x, y+2))
				{
					getImage("stage_block3").pos(x*CellWidth, (6-y-3)*CellWidth).add(miniMap);
					order[(y+1)*6+x]=-1;
					order[(y+2)*6+x]=-1;	   
				}
				else if(value == getMapValue(order, x, y+1))
				{
					getImage("stage_block2").pos(x*CellWidth, (6-y-2)*CellWidth).add(miniMap);
					order[(y+1)*6+x]=-1; 	
				}
				else  Gdx.app.log("Error",""+x+","+y+"="+value);
			}
		}
		return miniMap;	
	}


	/**
	 * Reads chars begin..end as a big-endian base-256 number, so chars 1 and 2 give 1*256+2 = 258.
	 * An empty field, where begin is end+1, gives 0.
	 */
	private int getInt(char[] array,int begin,int end)
	{
		int value=0;
		for(int i=end;i>=begin;i--){
			value+=array[i]*Math.pow(256, end-i);
		}
		return value;
	}

	/**
	 * Off-board cells read as -1, which never equals a drawn value (those are above 0). Shape
	 * tests at the edges therefore fail instead of indexing out of range.
	 */
	private int getMapValue(int[] map,int x,int y)
	{
		if(x>=0&&x<=5&&y>=0&&y<=5)
			return map[y*6+x];
		return -1;
	}

	@Override
	public void hide() {
		// The stage is freed each time the screen is left. show builds a new one if the screen is
		// shown again.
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
		// The batch was created in show and handed to the stage, so it is disposed here as well.
		stage.getBatch().dispose();
	}

	/**
	 * One screen-wide page holding a 3x3 grid of buttons.
	 */
	class Page extends Group{

		final int pageWidth=Settings.WIDTH;
		static final int pageHeight=551;
		final int horizontal_margin=20;
		final static int xCount=3;
		final static int yCount=3;
		
		public Page(int begin,int end){
			setSize(pageWidth, pageHeight);
			setup(begin, end);
		}

		public void setup(int begin,int end) {	
			for(int i=begin;i<end;i++){
					LevelButton lb=new LevelButton(i);
					// Column is i%3 and row is (i%9)/3, counted from the top. For example, level
					// 13 lands at x 1*150+35 = 185 and y (2-1)*180+20 = 200.
					lb.setPosition((i % xCount)*150+35, (2-(i%9)/xCount)*(150+30)+20);
					addActor(lb);
			}
		}		



		public class LevelButton  extends Group{
            final int[][] star_pos={{12,114},{43,114},{74,114}};
            int mLevel;
			public LevelButton(final int level){
				mLevel=level;
				Image btn=new Image(PopWindows.getRegion("btn_level"));
				addActor(btn);
				setSize(btn.getWidth(), btn.getHeight());
				MyUtils.setCenterOrigin(this);
				
				ImageFont fnt=new ImageFont(PopWindows.getRegion("num_level"),11,1);
				fnt.setText(""+(level+1));
				fnt.setPosition(55-fnt.getWidth()/2, 17);
				addActor(fnt);
				
            	Group map=getMiniMap(levelData[level]);
            	map.setPosition(24,46);
            	addActor(map);

				//locked if the level hasn't been reached yet
            	boolean isLock = level>Settings.prefs.getInteger("block_current_"+difficulty,0);
                // Levels up to and including the saved current level are open. Later levels get a
                // lock and no touch listener.
                if(isLock){
                	//add a lock
                	getImage("lock").add(this).pos(34, 53);
                }
				//add different amount of stars
				else{
					// Unlike the header total, a missing saved result defaults to 0 here. One star
					// image is added per star at the offsets in star_pos.
					int starCount=difficulty==0?MyGame.getStar(Settings.BEST0[level],Settings.prefs.getInteger("block_"+difficulty+"_"+level, 0))
	                		:MyGame.getStar(Settings.BEST1[level],Settings.prefs.getInteger("block_"+difficulty+"_"+level, 0));	

	            	for(int i=0;i<starCount;i++){
	            		getImage("level_star").add(this).pos(star_pos[i][0], star_pos[i][1]);
	            	}

	            	addListener(new InputListener(){
	            		// touchDown returns true so that this button receives the matching
	            		// touchUp.
	            		@Override
	            		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
	            			addAction(Actions.scaleBy(0.1f, 0.1f, 0.1f));
	            			MyUtils.playSound(Assets.sound_btnDown);
	            			return true;}
	            		@Override
	            		public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
	            			addAction(Actions.scaleBy(-0.1f, -0.1f, 0.1f));
	            			// No level opens when touch focus was cancelled, as happens when
	            			// another actor takes over the gesture.
	            			if(!event.isTouchFocusCancel())MyGame.mGame.setScreen(new GameScreen(difficulty,level));				            			
	            		}});
				}				
			}}}

	/**
	 * A row of page dots in which only the dot at index current uses the active region.
	 */
	class Indicator extends Group{

		final int space=0;
		int max;
		int current=0;
		TextureRegion actived;
		TextureRegion inactived;

		ArrayList<Image> dots=new ArrayList<Image>();

		public Indicator(int max){
			this.max=max;			
			actived=PopWindows.getRegion("dot1");
			inactived=PopWindows.getRegion("dot0");		
			// The width is max dot slots laid side by side, each one dot wide plus space.
			setSize(max*(inactived.getRegionWidth()+space),inactived.getRegionHeight());
			for(int i=0;i<max;i++){
				Image img;
				if(i==current){
					img=new Image(actived);
				}
				else{
					img=new Image(inactived);
				}
				img.setX(i*(inactived.getRegionWidth()+space));				
				dots.add(img);
				addActor(img);
			}
		}

		/**
		 * Clamps to 0..max-1: getPrev at 0 returns 0, and getNext at max-1 returns max-1.
		 */
		public int getPrev(){		
			return current-1>=0?current-1:0;	
		}
		public int getNext(){		
			return current+1<max?current+1:max-1;		
		}

		/**
		 * Swaps images only when the page changes. The old dot goes back to inactive before the
		 * new one is lit.
		 */
		public void setPosition(int pos){
			if(pos==current) 	return;
			else{
				dots.get(current).setDrawable(new TextureRegionDrawable(inactived));
				current=pos;
				dots.get(current).setDrawable(new TextureRegionDrawable(actived));
			}
		}


	}


	/**
	 * A horizontal pane whose container holds pages side by side, one Settings.WIDTH apart.
	 */
	class PagedScrollPane extends MyScrollPane {
		private Indicator mIndicator;  
		private boolean wasPanDragFling=false;
		private int childrenCount=0;
		private Group container=new Group();


		public PagedScrollPane () {
			// Starts with no widget. setup installs the container after the pages are added.
			super( null); 
		}

		public void setIndicator(Indicator pInc){
			mIndicator=pInc;
		}

		public void setup() {
			setWidget(container);
		}

		public void addPages(Actor... pages) {
			for (int i =0; i<pages.length; i++) {
				this.addPage(pages[i]);
			}
		} 
		
		public void addPage(Actor page) {
			// Each page goes at the next multiple of Settings.WIDTH. The container grows to cover
			// all pages and takes its height from the last page added.
			page.setX(Settings.WIDTH*childrenCount++);
	        container.addActor(page);
	        container.setSize(Settings.WIDTH*childrenCount, page.getHeight());
		}
		@Override
		public void act(float delta) {
			super.act(delta);
			// The indicator is updated every frame from the current scroll position.
			if(mIndicator!=null){
				mIndicator.setPosition(getIndex());

			}
	         

			// wasPanDragFling records that the pane moved in an earlier frame. On the first frame
			// with no pan, drag or fling, the pane snaps to a page.
			if (wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
				wasPanDragFling = false;
				scrollToPage();

			} else if (isPanning() || isDragging() || isFlinging()) {
				wasPanDragFling = true;
			}

		}
		
		public int getIndex(){
			// Returns the first page whose midpoint lies past the clamped scroll x. For example,
			// 1.4 page widths is below page 1's midpoint of 1.5, so the result is page 1. With no
			// pages it returns 0.
			float sx=MathUtils.clamp(getScrollX(), 0, this.getMaxX());
			int ret=0;
			if(childrenCount>0){
				for(int i=0;i<childrenCount;i++){
					if(sx<Settings.WIDTH*i+Settings.WIDTH*0.5){
						return i;
					}
				}
			}
			
			
			return ret;
		}
	

		private void scrollToPage () {
			float x = getScrollX();
			// No snapping is done at either end of the scroll range.
			if (x>=this.getMaxX()||x<=0) return;
			
			Array<Actor> children = container.getChildren();
			if(children.size>0){
				float pageX = 0;
				// Picks the first page whose midpoint is past x and scrolls to its left edge, so
				// 1.4 page widths snaps to 1. If none qualifies, pageX is left at the last page's
				// x.
				for (Actor a : children ){
					pageX = a.getX();
					if (x < pageX + a.getWidth()*0.5)	break;
				}
				setScrollX(pageX);
			}

		}
	}


}
