/*
 * Runs a sliding-tile puzzle whose board is an mLevel-by-mLevel matrix of tile numbers, with 0
 * marking the empty cell, and times play once per rendered frame. show builds the UI and the
 * tiles, then startAction fades the target tip and calls start, which copies a board from the
 * Puzzle singleton into the matrix and moves the tiles to match. Each touch goes through
 * onTouchTile, which swaps a neighbour of the empty cell into it, animates the slide and checks
 * isSuccess to open the finish dialog. On 3x3 boards a video-ad callback leads to startPlayHint,
 * which replays a stored answer string: only the move matching the current hint character is
 * accepted, and updateHintArrow points at the next tile.
 */
package com.zenroro.unblock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.game.theflash.ImageFont;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

public class NPuzzleScreen implements Screen, VideoAction{
	//难度等级，即每行/每列的块数
	int mLevel = 3;
	/**
	 * Singleton source of the opening layout; start copies it into maptrix, and moves made on this
	 * screen change only maptrix.
	 */
	Puzzle puzzle;
	//数字矩阵
	int[][] maptrix;
	/**
	 * Holds tile n at index n-1; start and updateHintArrow look tiles up by number through this
	 * rule.
	 */
	Array<Tile> tileArray = new Array<Tile>();
	MyStage stage;
	Group mapGroup = new Group();;
	float unitSize;	//一个片的长度和高度
	float scale = 1;
	/**
	 * True from the end of the start fade until the finish dialog; it gates touches, the timer,
	 * the restart button and the tip button.
	 */
	boolean isStart = false;
	/**
	 * Set for the 0.1 s slide so a second touch cannot start a move mid-animation; after a win it
	 * stays true until startAction clears it.
	 */
	boolean isMoving = false;
	Group timeGroup = new Group();
	ImageFont timeLable;
	/**
	 * Fractional-second accumulator for render; seconds holds the whole count shown on the timer.
	 */
	float time;
	int seconds;
	int moves = 0;
	TImage tip;
	TImage btn_reset, btn_tip;
	//是否开始显示hint
	boolean startShowHint = false;
	/**
	 * start loads a fresh board only while this is false. Restarting from the finish dialog clears
	 * it, but the top restart button does not, so that button replays the same opening layout.
	 */
	boolean hasInited = false;
	//保存hint图片
	TImage hintImage;
	//hint字符串
	char[] hintStr;
	/**
	 * Index in hintStr of the next move the player must make during hint playback.
	 */
	int hint_index = 0;
	//四个方向的偏移坐标
	int[][] offset = {
			{-1,0},	//左
			{1,0},	//右
			{0,-1},	//上
			{0,1}	//下
	};
	//绘制时四个方向的旋转角度
	int[] rotation = {
			180,
			0,
			90,
			-90
	};
	//tile平移的时候根据方向从图片的哪个位置开始
	//1-center、2-top、4-bottom 、8-left 、16-right 
	int[] alignX = {
			16,		//right
			1,		//center
			8,		//left
	};
	//bottom、center、top
	int[] alignY = {
			4,
			1,
			2,
	};
	
	//四个方向移动对应的字符
	char[] offsetChar = {'l', 'r', 'u','d'};
	
	//示例局面及其解法
	int[][] demo = {
			{6,3,4},
			{2,0,5},
			{1,8,7}
	};
	String answer = "drululddrruuldrulldrdr";

	public NPuzzleScreen(int mLevel){
		this.mLevel = mLevel;
		// Tile art is sized for three per row, so the scale shrinks it for larger boards, e.g. 3/4
		// = 0.75 for mLevel 4.
		scale = 3f/mLevel;
	}

	//显示电影广告回调函数
	@Override
	public void showHint() {
		// Opens a modal dialog after the video ad; its OK button starts hint playback.
		Group zhezhao = new Group();
		zhezhao.addActor(PopWindows.getZhezhao());
		Group diffBtn_group = new Group();
		TImage diff_dialog = new TImage(PopWindows.getRegion("diff_dialog_bg")).sizeScale(0.66f).add(diffBtn_group);
		diffBtn_group.setSize(diff_dialog.getWidth(), diff_dialog.getHeight());
		MyUtils.setCenterOrigin(diffBtn_group);
		diffBtn_group.setPosition(Settings.WIDTH/2, Settings.HEIGHT/2, Align.center);
		PopWindows.setWindowScaleUpAction(diffBtn_group);
		zhezhao.addActor(diffBtn_group);
		stage.addActor(zhezhao);
		new TImage(PopWindows.getRegion("word_hint")).add(diffBtn_group).pos(diffBtn_group.getWidth()/2, 216, Align.top);
		new TImage(PopWindows.getRegion("btn_ok")).add(diffBtn_group).pos(diffBtn_group.getWidth()/2, 18, Align.bottom).isButton((view)->{
			zhezhao.remove();
			startPlayHint();
		});
	}
	//显示hint
	void startPlayHint(){
		//隐藏按钮
		btn_reset.setVisible(false);
		btn_tip.setVisible(false);
		startShowHint = true;
		hint_index = 0;
		// Puts the board back to the opening layout. Because hasInited is already true, no new
		// board is drawn, so hintStr, which was solved from that layout, applies from its first
		// character.
		start();
		// Runs after start so the arrow is placed from the restored empty cell.
		updateHintArrow();
	}

	@Override
	public void show() {
		MyGame.mHandler.showBanner();
		stage = new MyStage();
		Gdx.input.setInputProcessor(stage);
		stage.dispose();
		stage = new MyStage();
		stage.setMyKeyAction((keycode)->{
			if(keycode == Keys.BACK){
				// A confirmation is asked for only once at least one move has been made.
				if(moves > 0){
					PopWindows.showExit(stage, "puzzle_"+mLevel, (v)->  MyGame.mGame.setScreen(new ModeScreen(0)), false);
				}else{
					MyGame.mGame.setScreen(new ModeScreen(0));
				}
			}
		});
		Gdx.input.setInputProcessor(stage);
		new TImage(Assets.menuAtlas.findRegion("menu_bg")).add(stage);
		getImage("move_zone").pos(0, 158).add(stage);
		getImage("bottom").add(stage);
		getImage("bottom").origonCenter().rotation(180).pos(0, 710).add(stage);
		getImage("btn_back").add(stage)
		.isButton((view)->{
			if(moves > 0){
				PopWindows.showExit(stage, "puzzle_"+mLevel, (v)-> MyGame.mGame.setScreen(new ModeScreen(0)), false);
			}else{
				MyGame.mGame.setScreen(new ModeScreen(0));
			}
		}).pos(16, 735);
		btn_reset = getImage("btn_restart").add(stage).isButton((view)->{
			// Ignored during a slide or before the fade ends, so the board is never reset
			// mid-animation.
			if(!isMoving && isStart){
				restart();
			}
		}).pos(390, 735);
		btn_tip = new TImage(PopWindows.getRegion("btn_tip")).add(stage).isButton((view)->{
			if(isStart){
				MyGame.mHandler.playVideoAd(this, "npuzzle"+mLevel);
			}
		}).visiable(mLevel == 3 && MyGame.mHandler.isAdOpen()).pos(211, 735);
		stage.addActor(mapGroup);
		mapGroup.setY(158);
		maptrix = new int[mLevel][mLevel];
		// The board is 474 units wide, e.g. 158 per cell for mLevel 3.
		unitSize = 474f/mLevel;
		//按顺序生成所有块
		for(int i=0; i<mLevel*mLevel-1; i++){
			// With mLevel 3 and unitSize 158, i = 4 lands at x 158 and y 479 - 316 = 163.
			int col = i%mLevel;
			int row = i/mLevel;
			Tile tile = new Tile(i+1);
			tile.setScale(scale);
			// Rows count downward while stage y grows upward, so y is measured down from the board
			// top at 479.
			tile.setPosition(col*unitSize, 479-(row+1)*unitSize);
			// This solved layout lasts only until start overwrites it.
			maptrix[row][col] = i+1;
			tileArray.add(tile);
			mapGroup.addActor(tile);
			tile.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					printMatrix();
					// Touches are consumed even when ignored so they do not reach actors behind
					// the tile.
					if(isMoving || !isStart)
						return true;
					onTouchTile(tile);
					return true;
				}
				
			});
		}
		//显示提示图片
		hintImage = getImage("arrow").pos(0, 0).add(mapGroup).origonCenter().disableTouch().visiable(false);
		hintImage.addAction(Actions.forever(
				Actions.sequence(
						Actions.alpha(0, 1),
						Actions.alpha(1, 0.3f)
				)
				));
		//timer
		timeGroup.addActor(getImage("time_bar"));
		timeLable = new ImageFont(PopWindows.getRegion("num_time"), 11, 0.8f);
		timeLable.setText(getFormatTime(0));
		timeLable.setText(getFormatTime(seconds));
		timeLable.setPosition(50, 11);
		timeGroup.addActor(timeLable);
		timeGroup.setPosition(126, 645);
		timeGroup.setVisible(false);
		stage.addActor(timeGroup);
		tip = getImage("word_target").add(stage).pos(Settings.WIDTH/2, 657,Align.bottom);
		startAction();
	}
	/**
	 * Debug print: one row per line, each value followed by a comma.
	 */
	private void printMatrix(){
		String str = "";
		for(int r=0; r<mLevel; r++){
			for(int c=0; c<mLevel; c++)
				str += maptrix[r][c]+",";
			str += "\n";
		}
		System.out.println(str);
	}
	/**
	 * Prints the matrix as one row-major line with no trailing comma, e.g. "1,2,3,4,5,6,7,8,0" for
	 * a solved 3x3 board, the format stringToMatrix reads.
	 */
	void matrixToString(){
		String str = "";
		for(int r=0; r<mLevel; r++){
			for(int c=0; c<mLevel; c++){
				str += maptrix[r][c];
				if(r != mLevel-1 || c != mLevel-1)
					str += ",";
			}
		}
		System.out.println(str);
	}
	void stringToMatrix(String data){
		// Needs at least mLevel*mLevel comma-separated integers in row-major order; fewer throws
		// ArrayIndexOutOfBoundsException and non-numbers throw NumberFormatException.
		String[] datas = data.split(",");
		for(int i=0; i<mLevel; i++){
			for(int j=0; j<mLevel; j++){
				maptrix[i][j] = Integer.parseInt(datas[i*mLevel+j]);
			}
		}
		printMatrix();
	}
	/**判断是否可解（根据逆序数的奇偶性）*/
	private boolean isSolvable(Array<Integer> tiles){
		// Odd widths need an even inversion count. For even mLevel, mLevel-1 is odd, so
		// rowParityEven is false and the result again rests on an even count.
		Boolean objOdd = (mLevel % 2 == 1 ? true : false);
		Boolean rowParityEven = ((mLevel - 1) % 2 == 0 ? true : false);
		int inversions = calcNoOfInversions(tiles);
		if(objOdd)
			return (inversions % 2 == 0);
		else if(rowParityEven)
			return (inversions % 2 == 1);
		return (inversions % 2 == 0);
	}
	/**
	 * True only when each of the first mLevel*mLevel-1 entries equals its own index.
	 */
	private boolean isSolved(Array<Integer> tiles){
		boolean result = true;
		for(int i=0; i<mLevel*mLevel-1; i++)
			if(tiles.get(i) != i)
				result = false;
		return result;
	}
	private int calcNoOfInversions(Array<Integer> tiles){
		int noOfInversions = 0;
		// Counts pairs with an earlier, larger value among the first mLevel*mLevel-1 entries, e.g.
		// 2,1,3 gives 1; the outer loop stops one short because the last entry has no later
		// partner.
		for(int i=0; i<mLevel*mLevel-2; i++)
			for(int j=i+1; j<mLevel*mLevel-1; j++){
				if(tiles.get(i) > tiles.get(j))
					noOfInversions ++;
			}
		return noOfInversions;
	}
	private void onTouchTile(final Tile tile){
		//find which tile can move
		int col = tile.posx;
		int row = tile.posy;
		// Scans the whole matrix for the 0 cell; if there is none, both stay 0.
		int nullCol = 0;
		int nullRow = 0;
		for(int i=0; i<mLevel; i++){
			for(int j=0; j<mLevel; j++){
				if(maptrix[i][j] == 0){
					nullRow = i;
					nullCol = j;
				}
			}
		}
		boolean canMove = false;
		// The tile must sit at one of the four offsets from the empty cell, and the matching index
		// also names the move, e.g. a tile left of the gap gives i = 0, 'l'. During hint playback
		// the move counts only if that character is the expected one; other tiles do nothing.
		for(int i=0; i<offset.length; i++){
			if(col == nullCol + offset[i][0] && row == nullRow + offset[i][1]){
				if(!startShowHint){
					canMove = true;
				}else if(offsetChar[i] == hintStr[hint_index]){
					hint_index++;
					canMove = true;
				}
				break;
			}
		}
		if(canMove){
			MyUtils.playSound("block_up");
			moves ++;
			isMoving = true;
			// The matrix is updated before the animation, so the completion action and
			// updateHintArrow already read the new state.
			maptrix[row][col] = 0;
			maptrix[nullRow][nullCol] = tile.number;
			tile.posx=nullCol;
			tile.posy=nullRow;
			tile.addAction(Actions.sequence(
					Actions.moveBy(unitSize*(nullCol-col), unitSize*(-(nullRow-row)), 0.1f),
					new Action(){
						@Override
						public boolean act(float delta) {
							if(startShowHint){
								updateHintArrow();
							}
							//最后一步检查是否恢复状态
							if(isSuccess()){
								// isMoving stays true here, which blocks further touches until the
								// board is restarted.
								showFinishDialog(stage.getRoot());
							}else{
								isMoving = false;
							}
							return true;
						}
					}
			));
		}
	}
	private void showFinishDialog(Group parent){
		MyUtils.playSound("win");
		MyGame.mHandler.gamePause(Settings.GAME_PASS, "puzzle_"+mLevel);
		int passCount = Settings.prefs.getInteger(Settings.PASS_PUZZLE_TIME, 0) + 1;
		Settings.prefs.putInteger(Settings.PASS_PUZZLE_TIME, passCount).flush();
		isStart = false;
		Group complete_group = new Group();
		complete_group.addActor(PopWindows.getZhezhao());
		Group diffBtn_group = new Group();
		TImage diff_dialog = getImage("dialog_bg").add(diffBtn_group);
		diffBtn_group.setSize(diff_dialog.getWidth(), diff_dialog.getHeight());
		MyUtils.setCenterOrigin(diffBtn_group);
		diffBtn_group.setPosition(Settings.WIDTH/2-diffBtn_group.getWidth()/2, 162);
		
		PopWindows.setWindowScaleUpAction(diffBtn_group);
		int best = Settings.prefs.getInteger(Settings.NPuzzle + mLevel, -1);
		// -1 means no saved time; a lower time replaces the record, e.g. a saved 95 s is replaced
		// by 80 s.
		if(best == -1 || best > seconds){
			best = seconds;
			Settings.prefs.putInteger(Settings.NPuzzle + mLevel, best).flush();
		}
		getImage("word_complete").add(diffBtn_group).pos(diffBtn_group.getWidth()/2, 437, Align.bottom);
		ImageFont currentTime = new ImageFont(PopWindows.getRegion("num_time"), 11, 0.8f);
		currentTime.setPosition(124, 310);
		currentTime.setText(getFormatTime(seconds));
		ImageFont bestTime = new ImageFont(PopWindows.getRegion("num_time"), 11, 0.8f);
		bestTime.setPosition(124, 200);
		bestTime.setText(getFormatTime(best));
		getImage("current_score").add(diffBtn_group).pos(diffBtn_group.getWidth()/2, 355, Align.bottom);
		getImage("best_score").add(diffBtn_group).pos(diffBtn_group.getWidth()/2, 242, Align.bottom);
		getImage("btn_menu").add(diffBtn_group).pos(117, 55)
		.isButton(new TImage.TClickListener(){
			@Override
			public void onClicked(TImage tImage) {
				MyGame.mGame.setScreen(new ModeScreen(0));
			}
		}, Align.center);
		getImage("btn_restart").add(diffBtn_group).pos(226, 55)
		.isButton(new TImage.TClickListener(){
			@Override
			public void onClicked(TImage tImage) {
				complete_group.remove();
				// Clearing this makes start pick a new board instead of replaying the solved one.
				hasInited = false;
				restart();
			}
		}, Align.center);
		diffBtn_group.addActor(currentTime);
		diffBtn_group.addActor(bestTime);
		complete_group.addActor(diffBtn_group);
		parent.addActor(complete_group);
	}
	private String getFormatTime(int time){
		// Splits seconds into hours, minutes and seconds, each padded to two digits, e.g. 3725
		// gives "01:02:05".
		int hours = time/3600;
		int minues = (time-hours*3600)/60;
		int seconds = time-hours*3600-minues*60;
		return (hours > 9 ? hours+"" : "0"+hours) + ":"
				+(minues > 9 ? minues+"" : "0"+minues)+":"
				+(seconds > 9 ? seconds+"" : "0"+seconds);
	}
	private void startAction(){
		tip.alpha(1);
		// The tip shows for 1 s, fades for 1 s, and only then does the game start and the timer
		// appear.
		tip.addAction(Actions.sequence(
			Actions.delay(1),
			Actions.alpha(0, 1),
			new Action(){
				@Override
				public boolean act(float delta) {
					timeGroup.setVisible(true);
					isStart = true;
					isMoving = false;
					start();
					return true;
				}
			}
				));
	}
	private void restart(){
		// Resets only the counters; hasInited is left as it is, so start reuses the current board
		// unless it was cleared.
		time=0;
		seconds=0;
		moves = 0;
		timeLable.setText(getFormatTime(0));
		isStart = false;
		timeGroup.setVisible(false);
		startAction();
	}
	private void start(){
		puzzle = Puzzle.getInstance();
		if(!hasInited){
			hasInited = true;
			if(mLevel == 3){
				// N3Q and N3A are indexed together, so hintStr is the answer for the chosen
				// question; each question is a flat row-major list, with value i placed at row
				// i/3, column i%3.
				int level = MathUtils.random(0, Settings.N3Q.length-1);
				hintStr = Settings.N3A[level].toCharArray();
				int[][] datas = new int[mLevel][mLevel];
				for(int i=0; i<Settings.N3Q[level].length; i++){
					datas[i/3][i%3] = Settings.N3Q[level][i];
				}
				puzzle.initialize(datas,3);
			}else{
				// Other sizes get a randomized board and no hint string.
				puzzle.initialize(mLevel);
				puzzle.randomize();
			}
		}
		System.out.println("puzzle 000=>"+puzzle.toString());
		for(int i=0; i<mLevel; i++){
			for(int j=0; j<mLevel; j++){
				maptrix[i][j] = puzzle.getNumber(i, j);
				if(maptrix[i][j] != 0){
					// Only non-zero cells have tiles; each tile is moved to the cell and also
					// given its column and row through setPos.
					tileArray.get(maptrix[i][j]-1).setPosition(j*unitSize, 479-(i+1)*unitSize);
					tileArray.get(maptrix[i][j]-1).setPos(j, i);
				}
			}
		}
		printMatrix();
	}
	//根据空位置和当前hint字符，显示要移动的块上的箭头
	void updateHintArrow(){
		//hint已全部播放完毕
		if(hint_index >= hintStr.length){
			// Playback is finished, so the hidden buttons come back and normal touches are
			// accepted.
			hint_index = 0;
			startShowHint = false;
			hintImage.setVisible(false);
			btn_tip.setVisible(true);
			btn_reset.setVisible(true);
			return;
		}
		int emptyX = 0;
		int emptyY = 0;
		for(int i=0; i<mLevel; i++)
			for(int j=0; j<mLevel; j++)
				if(maptrix[i][j] == 0){
					emptyX = j;
					emptyY = i;
					break;
				}
		int offs = 0;
		// Maps the hint character to a direction index; an unknown character leaves it at 0.
		for(int i=0; i<offsetChar.length; i++){
			if(offsetChar[i] == hintStr[hint_index]){
				offs = i;
				break;
			}
		}
		// The tile to move sits at the empty cell plus that offset, e.g. for 'u' it is the tile
		// directly above the gap.
		int posx = emptyX + offset[offs][0];
		int posy = emptyY + offset[offs][1];
		int value = maptrix[posy][posx];
		hintImage.visiable(true);
		hintImage.rotation(rotation[offs]);
		// Adding 1 turns offsets -1, 0 and 1 into indexes 0 to 2, e.g. for 'l' the arrow sits at
		// the tile's right edge, centred vertically, and is rotated 180.
		hintImage.pos(tileArray.get(value-1).getX(alignX[offset[offs][0]+1]), tileArray.get(value-1).getY(alignY[offset[offs][1]+1]),Align.center);
	}
	void generateLevelData(){
		puzzle = Puzzle.getInstance();
		String str = "{";
		String sln = "{";
		// Prints 180 random boards and their BFS solutions as brace-delimited lists with trailing
		// commas.
		for(int i=0; i<180; i++){
			puzzle.initialize(mLevel);
			puzzle.randomize();
			str += "{"+puzzle.toSeqString()+"},";
			sln += "\""+BFSSolver.getInstance().solve(puzzle)+"\",";
			System.out.println("current==>"+i);
		}
		str += "}";
		sln += "}";
		System.out.println("ques==>"+str);
		System.out.println("answ==>"+sln);
	}
	private boolean isSuccess(){
		boolean result = true;
		for(int i=0; i<mLevel; i++){
			for(int j=0; j<mLevel; j++){
				if(i == mLevel-1 && j == mLevel-1){
					if(maptrix[i][j] != 0){
						result = false;
						break;
					}
				}else{
					// The goal is 1 to mLevel*mLevel-1 in row-major order with 0 last, e.g. row 1,
					// column 2 of a 3x3 board must hold 3*1+2+1 = 6.
					if(maptrix[i][j] != mLevel*i+j+1){
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}
	private TImage getImage(String name){
		return new TImage(PopWindows.getRegion(name));
	}
	@Override
	public void hide() {
		// The stage is released whenever another screen replaces this one.
		dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {
		stage.act();
		stage.draw();
		if(isStart){
			// Counts frames, not delta: each 60 rendered frames add one second to the shown time.
			time+=1f/60;
			if(time >= 1){
				time = 0;
				seconds++;
				timeLable.setText(getFormatTime(seconds));
			}
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {

	}
	@Override
	public void dispose() {
		stage.dispose();
	}

	/**
	 * Cancel closes the overlay; Watch passes this screen to playVideoAd as its VideoAction and
	 * closes the overlay.
	 */
	void showSkipDialog(){
		Group zhezhao = new Group();
		zhezhao.addActor(PopWindows.getZhezhao());
		Group diffBtn_group = new Group();
		TImage diff_dialog = new TImage(PopWindows.getRegion("diff_dialog_bg")).sizeScale(0.66f).add(diffBtn_group);
		diffBtn_group.setSize(diff_dialog.getWidth(), diff_dialog.getHeight());
		MyUtils.setCenterOrigin(diffBtn_group);
		diffBtn_group.setPosition(Settings.WIDTH/2, Settings.HEIGHT/2, Align.center);
		PopWindows.setWindowScaleUpAction(diffBtn_group);
		zhezhao.addActor(diffBtn_group);
		stage.addActor(zhezhao);
		
		new TImage(PopWindows.getRegion("word_gethint")).add(diffBtn_group).pos(diffBtn_group.getWidth()/2, 216, Align.top);
		new TImage(PopWindows.getRegion("btn_cancel")).add(diffBtn_group).pos(46, 24).isButton((view)-> zhezhao.remove());
		new TImage(PopWindows.getRegion("btn_watch")).add(diffBtn_group).pos(155, 24).isButton((view)->{
			MyGame.mHandler.playVideoAd(this, "npuzzle"+mLevel);
			zhezhao.remove();
		});
	}
}
