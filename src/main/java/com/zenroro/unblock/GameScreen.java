/*
 * Runs one level of a 6x6 sliding-block puzzle. show() reads the level from
 * "stage<difficulty>.dat", and generateMap decodes it into mapdate. initializeMap builds a Cell
 * actor per block, keeping cells and blocks as parallel lists, and rebuilds the occupancy grid
 * mapMatrix. Each cell's drag listener clamps movement using the getMoveRange methods, snaps on
 * release, updates mapMatrix and the block position, and counts moves. When the red block passes
 * column 3 it slides off and showFinishDialog saves progress and shows stars. Video-ad callbacks
 * reach showHint, which either skips the level or replays stored hint steps through startPlayHint2
 * and nextHint.
 */
package com.zenroro.unblock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.ImageFont;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;
import com.game.theflash.ParticleActor;
import com.game.theflash.TImage;
import com.zenroro.unblock.Elements.Block;
import com.zenroro.unblock.Elements.Board;

import java.util.ArrayList;

public class GameScreen implements Screen, VideoAction{
	Group gameBoard = new Group();
	/**
	 * Decoded level values in row-major order, index y*6+x; initializeMap overwrites each consumed
	 * entry with -1.
	 */
	int[] mapdate = new int[36];

	/**
	 * Occupancy grid indexed [column][row], with row 0 at the top: 1 means a block covers the
	 * cell, 0 means it is free.
	 */
	int[][] mapMatrix = new int[6][6];

	/**
	 * Kept parallel to cells: blocks.get(k) is cells.get(k).block, so hint and solver data can
	 * address both by the same index k.
	 */
	ArrayList<Block> blocks = new ArrayList<Block>();
	ArrayList<Cell> cells = new ArrayList<Cell>();

	ParticleActor particleActor;
	/**
	 * Pixel size of one grid cell, used both to place actors and to convert screen positions back
	 * to grid indices.
	 */
	final int CellWidth = 77;
	boolean isDebug = false;
	/**
	 * True while a drag is in progress, so a second touch on another cell is refused until
	 * touchUp.
	 */
	boolean isLock = false;
	boolean isAutoPlay=false;
	int move = 0;
	/**
	 * Set once a video callback arrives; it suppresses the pass report and stars, and at
	 * difficulty above 0 it also suppresses saving the best score.
	 */
	boolean isSkip=false;

	ImageFont moveFont;

	int difficulty;
	int level;
	MyStage stage;
	/**
	 * Four steps in the same "blockIndex,x,y" form, joined by '#', that hint strings use.
	 */
	String demo_answer="2,5,3#5,4,3#7,0,5#4,3,3";
	int[] currentHint=new int[3];
	String hintStr[];
	int hint_index=-1;

	TImage hintImage;
	TImage btn_tip;
	boolean startShowHint=false;
	String[] levelData;

	public GameScreen(int difficulty, int level) {
		this.difficulty = difficulty;
		// Levels wrap at 180, so the "next" button on level 179 opens level 0.
		this.level = level%180;
	}

	@Override
	public void show() {
		MyGame.mHandler.showBanner();
		MyGame.inGame = true;
		stage = new MyStage(new PolygonSpriteBatch());
		stage.addActor(new TImage(Assets.menuAtlas.findRegion("menu_bg")));
		stage.addActor(gameBoard);

		// The hardware back key and the on-screen back button share one rule: confirm through an
		// exit dialog once at least one move is made, otherwise return straight to the level list.
		stage.setMyKeyAction(keyCode -> {
			if (keyCode == com.badlogic.gdx.Input.Keys.BACK) {
				if(move>0){
					PopWindows.showExit(stage, "block_" + difficulty + "_"+ level,
							actor -> MyGame.mGame.setScreen(new LevelScreen(difficulty,level)),false);
				}else {
					MyGame.mGame.setScreen(new LevelScreen(difficulty,level));
				}
			}
		});

		new TImage(PopWindows.getRegion("bottom")).add(stage);
		new TImage(PopWindows.getRegion("bottom")).origonCenter().rotation(180).pos(0, 710).add(stage);
		new TImage(PopWindows.getRegion("btn_back")).add(stage).pos(16,735).isButton(actor -> {
			if(move>0){
				PopWindows.showExit(stage, "block_" + difficulty + "_"+ level,
						actor2 -> MyGame.mGame.setScreen(new LevelScreen(difficulty,level)),false);
			}else {
				MyGame.mGame.setScreen(new LevelScreen(difficulty,level));
			}
		});
		new TImage(PopWindows.getRegion("level" + difficulty )).add(stage).pos(157, 743);
		ImageFont levelFont = new ImageFont(PopWindows.getRegion("num_time"), 11, 0.8f);
		levelFont.setText("" + (level + 1));
		levelFont.setPosition(260, 748);

		stage.addActor(levelFont);

		// The tip and skip buttons sit at the same spot; the difficulty check makes at most one of
		// them visible.
		btn_tip = new TImage(PopWindows.getRegion("btn_tip")).add(stage)
				.isButton(actor -> MyGame.mHandler.playVideoAd(GameScreen.this,"block tip"+difficulty))
				.visiable(difficulty==0&&MyGame.mHandler.isAdOpen()).pos(385, 735);

		new TImage(PopWindows.getRegion("btn_skip")).add(stage).isButton(actor -> showSkipDialog())
				.visiable(difficulty>0&&MyGame.mHandler.isAdOpen()).pos(385, 735);

		new TImage(PopWindows.getRegion("move_bar")).add(stage).pos(124, 646);
		moveFont = new ImageFont(PopWindows.getRegion("num_time"), 11, 0.8f);
		updateFont();
		stage.addActor(moveFont);

		
		TImage blockZone = new TImage(PopWindows.getRegion("block_zone")).add(gameBoard).pos(-9, -14);
		gameBoard.setSize(blockZone.getWidth(), blockZone.getHeight());
		// Shifts the board so that the block zone's negative offset lands at the left screen edge.
		gameBoard.setPosition(-blockZone.getX(), 170);

		new TImage(PopWindows.getRegion("gate")).add(gameBoard).pos(blockZone.getX() + 470, blockZone.getY() + 237);

		new TImage(PopWindows.getRegion("gate_light")).add(gameBoard)
				.pos(blockZone.getX() + 377, blockZone.getY() + 209)
				.addAction(Actions.forever(Actions.sequence(Actions.alpha(0, 1), Actions.alpha(1, 1))));

		// The file holds every level of this difficulty, separated by "Ag"; level is already
		// wrapped below 180.
		levelData= Gdx.files.internal("stage" + difficulty + ".dat").readString().split("Ag");

		generateMap(levelData[level], level);
		initializeMap(true);
		// Added after initializeMap, so the blinking ghost image draws above every cell.
		hintImage= new TImage(PopWindows.getRegion("block0")).visiable(false).disableTouch().add(gameBoard);
		hintImage.addAction(Actions.forever(Actions.sequence(Actions.alpha(0, 1),Actions.alpha(0.8f,0.1f))));
		Gdx.input.setInputProcessor(stage);
	}

	/**
	 * For the first 180 levels, solves each board and builds one quoted string per level of
	 * "k,x,y" steps joined by '#'. For each solver board it records the first block whose position
	 * differs from the current blocks, then copies that position back so the next board is
	 * compared against the updated state. The result is printed and copied to the clipboard.
	 */
	private void getAllStageScore(String[] data){
		String result="{";

		for(int i=0;i<180;i++){
			System.out.println("current==>"+i);
			generateMap(data[i],i);
			initializeMap(false);
			Board init_board = new Board(blocks, 0);
			ArrayList<Board> visitedBoard=new ArrayList<Board>();
			visitedBoard.add(init_board);
			ArrayList<Board> newboard = Functions.solve(visitedBoard);
			result+="\"";
			for (int j = 0; j < newboard.size(); j++) {
				Board temp = newboard.get(j);
				for (int k = 0; k < blocks.size(); k++) {
					if (!blocks.get(k).compare(temp.blocks.get(k))) {
						result+=(k+","+temp.blocks.get(k).x+","+temp.blocks.get(k).y);
						if(j<newboard.size()-1){
							result+="#";
						}
						blocks.get(k).x = temp.blocks.get(k).x;
						blocks.get(k).y = temp.blocks.get(k).y;
						break;
					}
				}
			}
			result+="\",";
		}
		result+="}";
		System.out.println(result);
		MyGame.mHandler.setSysClipboardText(result);
	}

	private void updateFont() {
		moveFont.setText("" + move);
		// Centres the counter horizontally on x = 272 whatever its digit count.
		moveFont.setPosition(272 - moveFont.getWidth() / 2, 657);
	}

	/**
	 * Rebuilds mapMatrix from block positions alone. A horizontal block of length 3 at x=2, y=1
	 * marks [2][1], [3][1] and [4][1]. The orientation is read from cells, so both lists must be
	 * in step.
	 */
	private void updateMaptrix() {
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {
				mapMatrix[i][j] = 0;
			}
		}
		for (int i = 0; i < blocks.size(); i++) {
			for (int j = 0; j < blocks.get(i).length; j++) {
				if (cells.get(i).isHorizontal()) {
					mapMatrix[blocks.get(i).x + j][blocks.get(i).y] = 1;
				} else {
					mapMatrix[blocks.get(i).x][blocks.get(i).y + j] = 1;
				}
			}
		}
	}

	private int getMinSteps() {
			Board init_board = new Board(blocks, 0);
			ArrayList<Board> visitedBoard=new ArrayList<Board>();
			visitedBoard.add(init_board);
			ArrayList<Board> newboard = Functions.solve(visitedBoard);
			// The solver's list of boards is taken as the step count.
			return newboard.size();
	}

	@Override
	public void showHint() {
		isSkip=true;
		if(difficulty>0){
			showFinishDialog(stage.getRoot());
			return;
		}
		Group zhezhao = new Group();
		zhezhao.addActor(PopWindows.getZhezhao());
		Group animBox = new Group();
		{
			TImage bg = new TImage(PopWindows.getRegion("diff_dialog_bg")).sizeScale(0.66f).add(animBox);
			animBox.setSize(bg.getWidth(), bg.getHeight());
			MyUtils.setCenterOrigin(animBox);
			animBox.setPosition(Settings.WIDTH / 2, Settings.HEIGHT / 2, Align.center);
		}
		PopWindows.setWindowScaleUpAction(animBox);
		zhezhao.addActor(animBox);
		stage.addActor(zhezhao);
		
		new TImage(PopWindows.getRegion("word_hint")).add(animBox).pos(animBox.getWidth()/2, 122, Align.bottom);
		new TImage(PopWindows.getRegion("btn_ok")).add(animBox).pos(animBox.getWidth()/2, 18, Align.bottom).isButton(actor -> {
			zhezhao.remove();
			startPlayHint2();
		});
	}
	void showSkipDialog(){
		Group zhezhao = new Group();
		zhezhao.addActor(PopWindows.getZhezhao());
		Group animBox = new Group();
		{
			TImage bg = new TImage(PopWindows.getRegion("diff_dialog_bg")).sizeScale(0.66f).add(animBox);
			animBox.setSize(bg.getWidth(), bg.getHeight());
			MyUtils.setCenterOrigin(animBox);
			animBox.setPosition(Settings.WIDTH / 2, Settings.HEIGHT / 2, Align.center);
		}
		PopWindows.setWindowScaleUpAction(animBox);
		zhezhao.addActor(animBox);
		stage.addActor(zhezhao);

		new TImage(PopWindows.getRegion("word_skip")).add(animBox).pos(animBox.getWidth()/2, 216, Align.top);
		new TImage(PopWindows.getRegion("btn_cancel")).add(animBox).pos(46, 24).isButton(actor -> zhezhao.remove());
		new TImage(PopWindows.getRegion("btn_watch")).add(animBox).pos(155, 24).isButton(actor -> {
			MyGame.mHandler.playVideoAd(GameScreen.this, "block skip"+difficulty);
			zhezhao.remove();
		});
	}

	/**
	 * Restarts the level from its initial layout before guiding, because the stored steps assume
	 * the starting positions. hint_index starts at -1 since nextHint increments before reading.
	 */
	void startPlayHint2(){
		hint_index=-1;
		startShowHint=true;
		btn_tip.visiable(false);
		generateMap(levelData[level], level);
		initializeMap(true);
		hintStr= Settings.HINT_DATA0[level].split("#");
		nextHint();
	}

	void nextHint(){
		// Past the last step, hint mode ends and touches are no longer restricted to the hinted
		// block.
		hint_index++;
		if(hint_index>=hintStr.length){
			startShowHint=false;
			hintImage.visiable(false);
			return;
		}
		// each hint step is "blockIndex,targetX,targetY"
		String[] data=hintStr[hint_index].split(",");
		// Parses blockIndex, targetX and targetY into currentHint, which touchDown and touchUp
		// compare against.
		for(int i=0;i<3;i++){
			currentHint[i]=Integer.parseInt(data[i]);
		}
		// Shows the hinted block's texture at its target cell, using the same (6 - y) * 77 row
		// mapping as initializeMap.
		hintImage.changeTexture(cells.get(currentHint[0]).getRegion()).pos(currentHint[1]*CellWidth, (6-currentHint[2])*CellWidth,10).visiable(true);
	}

	/**
	 * Plays the solver's solution automatically. Each changed block gets an action one second
	 * after the previous one that bumps the move counter and jumps the cell by the grid
	 * difference, with y negated because map rows grow downwards. Moving from x=1 to x=3 jumps 154
	 * px. The blocks list is updated immediately, so mapMatrix is rebuilt at the end from final
	 * positions.
	 */
	void startPlayHint() {
		isAutoPlay=true;
		Board init_board = new Board(blocks, 0);
		ArrayList<Board> visitedBoard=new ArrayList<Board>(0);
		visitedBoard.add(init_board);
		ArrayList<Board> newboard = Functions.solve(visitedBoard);
		float delay = 0;
		String retString="";
		for (int j = 0; j < newboard.size(); j++) {
			Board temp = newboard.get(j);
			for (int k = 0; k < blocks.size(); k++) {
				if (!blocks.get(k).compare(temp.blocks.get(k))) {
					delay++;
					cells.get(k).addAction(Actions.sequence(Actions.delay(delay),new Action(){
						@Override
						public boolean act(float delta) {
							move++;
							updateFont();
							return true;
						}},
							Actions.moveBy((temp.blocks.get(k).x-blocks.get(k).x)*CellWidth
							,
							-(temp.blocks.get(k).y - blocks.get(k).y)*CellWidth)));

					blocks.get(k).x = temp.blocks.get(k).x;
					blocks.get(k).y = temp.blocks.get(k).y;
					retString+=k+","+temp.blocks.get(k).x+","+ temp.blocks.get(k).y;
					if(j<newboard.size()-1){
						retString+="#";
					}
					break;
				}
			}
		}
		System.out.println("result====>"+retString);
		// Touch stays disabled until half a second after the last scheduled step.
		gameBoard.addAction(Actions.delay(delay + 0.5f,new Action() {
			@Override
			public boolean act(float delta) {
				isAutoPlay=false;
				return true;
			}
		}));
		updateMaptrix();
	}

	private void showFinishDialog(Group root) {
		MyUtils.playSound("win");
		// A level finished after a skip or hint is not reported as passed.
		if(!isSkip) {
			MyGame.mHandler.gamePause(Settings.GAME_PASS, "block_" + difficulty + "_" + level);
		}
		Group zhezhao = new Group();
		zhezhao.addActor(PopWindows.getZhezhao());
		Group animBox = new Group();
		{
			TImage bg = new TImage(PopWindows.getRegion("result_bg")).add(animBox);
			animBox.setSize(bg.getWidth(), bg.getHeight());
			MyUtils.setCenterOrigin(animBox);
			animBox.setPosition(Settings.WIDTH / 2 - animBox.getWidth() / 2, 162);
		}
		PopWindows.setWindowScaleUpAction(animBox);

		// Progress advances by exactly one only when the finished level is at or past the stored
		// value. With current 5, finishing level 5 or level 9 both store 6.
		int current = Settings.prefs.getInteger("block_current_" + difficulty, 0);
		if (level >= current) {
			Settings.prefs.putInteger("block_current_" + difficulty, current + 1).flush();
		}

		int best = Settings.prefs.getInteger("block_" + difficulty + "_" + level, -1);
		// -1 means no best score is stored yet. A lower move count replaces the best; a level
		// skipped by the video above difficulty 0 stores none.
		if (best == -1 || best > move){
			best=move;
			if (difficulty == 0 || !isSkip)
				Settings.prefs.putInteger("block_" + difficulty + "_" + level, best).flush();
		}

		ImageFont movesFont = new ImageFont(PopWindows.getRegion("num_time"), 11, 0.8f);
		movesFont.setPosition(274, 353);
		movesFont.setText("" + move);

		ImageFont bestFont = new ImageFont(PopWindows.getRegion("num_time"), 11, 0.8f);
		bestFont.setPosition(274, 300);
		bestFont.setText("" + best);

		// x holds the two-star move limit and y the three-star limit; both are shown on the
		// dialog.
		Vector2 starMoves ;
		if (difficulty == 0)
			starMoves = MyGame.getStar23(Settings.BEST0[level]);
		else
			starMoves = MyGame.getStar23(Settings.BEST1[level]);

		ImageFont threeStarFont = new ImageFont(PopWindows.getRegion("num_move"), 0.8f);
		threeStarFont.setText( "" + (int)starMoves.y);
		threeStarFont.setPosition(280, 244);

		ImageFont twoStarFont = new ImageFont(PopWindows.getRegion("num_move"),  0.8f);
		twoStarFont.setText("" + (int)starMoves.x);
		twoStarFont.setPosition(280, 197);

		animBox.addActor(threeStarFont);
		animBox.addActor(twoStarFont);

		int[] items = new int[] { 50, 160, 274 };
		int star = 0;
		if (difficulty == 0)
			star = MyGame.getStar(Settings.BEST0[level], move);
		else
			star = MyGame.getStar(Settings.BEST1[level], move);
		// Stars are earned from the move count, but any video use forces zero.
		if(isSkip)star=0;
		for (int i = 0; i < star; i++) {
			// Stars pop in 0.3 s apart, each overshooting to scale 1.2 before settling at 1.
			new TImage(PopWindows.getRegion("dialog_star")).add(animBox).pos(items[i], 395 - i / 2).origonCenter()
					.scale(0).addAction(Actions.sequence(Actions.delay(0.3f + i * 0.3f),new Action(){
						@Override
						public boolean act(float delta) {
							MyUtils.playSound("star");
							return true;
						}},Actions.scaleBy(1.2f, 1.2f, 0.2f), Actions.scaleBy(-0.2f, -0.2f, 0.1f)));
		}

		new TImage(PopWindows.getRegion("btn_menu")).add(animBox).pos(68, 25)
				.isButton(actor -> MyGame.mGame.setScreen(new LevelScreen(difficulty, level)));
		new TImage(PopWindows.getRegion("btn_restart")).add(animBox).pos(173, 25).isButton(actor -> {
			zhezhao.remove();
			MyGame.mGame.setScreen(new GameScreen(difficulty, level));
		});
		new TImage(PopWindows.getRegion("btn_start")).add(animBox).pos(276, 25).isButton(actor -> {
			zhezhao.remove();
			MyGame.mGame.setScreen(new GameScreen(difficulty, level + 1));
		});

		animBox.addActor(movesFont);
		animBox.addActor(bestFont);
		zhezhao.addActor(animBox);
		root.addActor(zhezhao);

	}

	private void printMapData() {
		if(!isDebug)return;
		String test = "";
		for (int j = 0; j < 6; j++) {
			for (int i = 0; i < 6; i++) {
				test += mapMatrix[i][j] + ",";
			}
			test += "\n";
		}
		System.out.println(test);
	}

	/**
	 * Counts free cells to the left of a horizontal block, stopping at the first occupied cell or
	 * the edge. A block at x=3 with column 2 free and column 1 taken gives 1. It is always 0 for
	 * vertical blocks.
	 */
	public int getMoveRangeL(Cell cell) {
		int max = 0;
		if (cell.isHorizontal()) {
			for (int i = cell.block.x - 1; i >= 0; i--) {
				if (mapMatrix[i][cell.block.y] == 0) {
					max += 1;
				} else {
					break;
				}
			}
		}
		return max;
	}

	/**
	 * Same scan rightwards, starting just past the block's last column.
	 */
	public int getMoveRangeR(Cell cell) {
		int max = 0;
		if (cell.isHorizontal()) {
			for (int i = cell.block.x + cell.block.length; i < 6; i++) {
				if (mapMatrix[i][cell.block.y] == 0) {
					max += 1;
				} else {
					break;
				}
			}
		}
		return max;
	}

	/**
	 * Counts free cells above a vertical block, toward map row 0.
	 */
	public int getMoveRangeT(Cell cell) {
		int max = 0;
		if (!cell.isHorizontal()) {
			for (int i = cell.block.y - 1; i >= 0; i--) {
				if (mapMatrix[cell.block.x][i] == 0) {
					max += 1;
				} else {
					break;
				}
			}
		}
		return max;
	}

	/**
	 * Counts free cells below a vertical block, toward row 5.
	 */
	public int getMoveRangeB(Cell cell) {
		int max = 0;
		if (!cell.isHorizontal()) {
			for (int i = cell.block.y + cell.block.length; i < 6; i++) {
				if (mapMatrix[cell.block.x][i] == 0) {
					max += 1;
				} else {
					break;
				}
			}
		}
		return max;
	}

	private void generateMap(String line, int index) {
		// Cleared first, since only fields terminated by 0x11 are written and leftovers from the
		// previous level must not remain.
		for (int i = 0; i < mapdate.length; i++) {
			mapdate[i] = 0;
		}

		// fields are separated by 0x11; the first four are skipped, the rest fill the 6x6 map
		char[] chars = line.toCharArray();
		int fieldIndex = 0, fromIndex = 0;
		// A trailing field without a closing 0x11 is never stored.
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\u0011') {
				if (fieldIndex >= 4) {
					int value = getInt(chars, fromIndex, i - 1);
					// 93 is stored as 0, so initializeMap treats that cell as empty.
					if (value == 93)
						value = 0;
					mapdate[fieldIndex-4] = value;
				}
				fieldIndex++;
				fromIndex = i + 1;
			}
		}
	}

	void initializeMap(boolean isGame) {
		// Old actors are detached from the board before the lists are cleared, so a reload does
		// not leave stale cells on screen.
		for (int i = 0; i < cells.size(); i++) {
			cells.get(i).remove();
		}
		cells.clear();
		blocks.clear();

		// Scans row-major, so each block's head is its top-left cell. The head and its covered
		// cells are set to -1 so later iterations skip them. Three-long checks run before
		// two-long, and horizontal before vertical.
		for (int i = 0; i < mapdate.length; i++) {
			int x = i % 6;
			int y = i / 6;

			int value = mapdate[i];
			if (value > 0) {
				mapdate[i] = -1;
			} else {
				continue;
			}
			Cell cell = null;
			// Value 92 always builds an R2 cell covering this index and the next.
			if (value == 92) {
				mapdate[i + 1] = -1;
				// Aligned top-left, (6 - y) * 77 is the top edge of map row y: row 0
				// puts the top at 462.
				cell = new Cell(Cell.R2, x, y).pos(x * CellWidth, (6 - y) * CellWidth, Align.topLeft).add(gameBoard);
			} else if (value == getMapValue(i + 1) && value == getMapValue(i + 2)) {
				cell = new Cell(Cell.H3, x, y).pos(x * CellWidth, (6 - y) * CellWidth, Align.topLeft).add(gameBoard);
				mapdate[i + 1] = -1;
				mapdate[i + 2] = -1;
			} else if (value == getMapValue(i + 1)) {
				cell = new Cell(Cell.H2, x, y).pos(x * CellWidth, (6 - y) * CellWidth, Align.topLeft).add(gameBoard);
				mapdate[i + 1] = -1;

			} else if (value == getMapValue(i + 6) && value == getMapValue(i + 12)) {
				cell = new Cell(Cell.V3, x, y).pos(x * CellWidth, (6 - y) * CellWidth, Align.topLeft).add(gameBoard);
				mapdate[i + 6] = -1;
				mapdate[i + 12] = -1;
			} else if (value == getMapValue(i + 6)) {
				cell = new Cell(Cell.V2, x, y).pos(x * CellWidth, (6 - y) * CellWidth, Align.topLeft).add(gameBoard);
				mapdate[i + 6] = -1;
			} else {
				Gdx.app.log("Error", x + "," + y + "=" + value);
			}

			if (cell != null) {
				cells.add(cell);
				blocks.add(cell.block);
				// Without a game, cells are only built for their Block models, as the solver in
				// getAllStageScore needs, and are detached at once.
				if (!isGame) {
					cell.remove();
				} else {
					cell.addListener(new InputListener() {
						Cell cell;
						float startX;
						float startY;
						float min;
						float max;

						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
							// Returning false drops the touch, so this listener receives no drag
							// or up events for it.
							if(isLock||isAutoPlay)return false;
							isLock = true;
							printMapData();
							cell = (Cell) event.getListenerActor();
							startX = x;
							startY = y;
							if (cell.isHorizontal()) {
								// Bounds are in board pixels. Vertical cells use range B for min
								// because moving down the map lowers the screen y.
								min = cell.getX() - getMoveRangeL(cell) * CellWidth;
								max = cell.getX() + getMoveRangeR(cell) * CellWidth;
							} else {
								min = cell.getY() - getMoveRangeB(cell) * CellWidth;
								max = cell.getY() + getMoveRangeT(cell) * CellWidth;
							}

							// During a guided hint only the hinted block may be grabbed; the lock
							// is released before refusing.
							if(startShowHint){
									if(cell!=cells.get(currentHint[0])){
										isLock=false;
										return false;
									}
							}
							return true;
						}

						@Override
						public void touchDragged(InputEvent event, float x, float y, int pointer) {
							// x and y are local to the moving cell, so the offset from the grab
							// point stays relative to the original startX and startY without
							// updating them.
							if (cell.isHorizontal()) {
								if (cell.getX() + x - startX < min) {
									cell.setX(min);
								} else if (cell.getX() + x - startX > max) {
									cell.setX(max);
								} else {
									cell.moveBy(x - startX, 0);
								}
							} else {
								if (cell.getY() + y - startY < min) {
									cell.setY(min);
								} else if (cell.getY() + y - startY > max) {
									cell.setY(max);
								} else {
									cell.moveBy(0, y - startY);
								}
							}
						}

						@Override
						public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
							isLock = false;
							Cell cell = (Cell) event.getListenerActor();
							if (cell.isHorizontal()) {
								// Rounds to the nearest column: x=120 becomes 158.5, truncated to
								// 158, then 158/77 gives column 2, snapped to 154.
								int colum = (int) (cell.getX() + CellWidth / 2f) / CellWidth;
								cell.setX(colum * CellWidth);
								// A snapped x above 231 means column 4 or more. The red block then
								// slides off screen at 500 px per second and the finish dialog
								// opens when it arrives, skipping the grid update.
								if (cell.isRed() && cell.getX() > 231) {
									MyUtils.playSound("block_up");
									move++;
									updateFont();
									cell.addAction(Actions.sequence(
											Actions.moveBy(Settings.WIDTH - cell.getX() + 50, 0,
													(Settings.WIDTH - cell.getX() + 50) / 500),
											new Action() {
												@Override
												public boolean act(float delta) {
													showFinishDialog(stage.getRoot());
													return true;
												}
											}));
									return;
								}
								// A release back on the original column does not count as a move.
								if (cell.block.x != colum) {
									MyUtils.playSound("block_up");
									move++;
									for (int i = 0; i < cell.block.length; i++) {

										mapMatrix[cell.block.x + i][cell.block.y] = 0;
									}
									for (int i = 0; i < cell.block.length; i++) {
										mapMatrix[colum + i][cell.block.y] = 1;
									}
									cell.block.x = colum;
								}
							} else {
								// Example: a length-2 vertical cell snapped to screen row 0
								// (bottom) becomes map row 5 - 2 + 1 = 4, covering rows 4 and 5.
								int row = (int) (cell.getY() + CellWidth / 2f) / CellWidth;
								cell.setY(row * CellWidth);
								// screen y grows upwards, map rows grow downwards
								row = 5 - (row + cell.block.length) + 1;
								if (cell.block.y != row) {
									MyUtils.playSound("block_up");
									move++;
									for (int i = 0; i < cell.block.length; i++)
										mapMatrix[cell.block.x][cell.block.y + i] = 0;
									for (int i = 0; i < cell.block.length; i++)
										mapMatrix[cell.block.x][row + i] = 1;
									cell.block.y = row;
								}
							}

							// Advances the hint only when the block lands exactly on the target
							// cell.
							if(startShowHint){
								if(cell.block.x==currentHint[1]&&cell.block.y==currentHint[2]){
									nextHint();
								}
							}

							updateFont();
						}

					});
				}
			}
		}
		updateMaptrix();
		printMapData();
	}

	/**
	 * Index 36 or more gives y above 5 and so -1, which never equals a positive value.
	 */
	private int getMapValue(int index) {
		return getMapValue(index % 6, index / 6);
	}

	private int getMapValue(int x, int y) {
		if (x < 0 || x > 5 || y < 0 || y > 5) {
			return -1;
		}
		return mapdate[y * 6 + x];
	}

	// reads chars[startIndex..endIndex] as a big-endian base-256 number
	private int getInt(char[] chars, int startIndex, int endIndex) {
		int i = 0;
		for (int index = endIndex; index >= startIndex; index--) {
			// A single char of 65 gives 65; chars 1 and 2 give 1*256 + 2 = 258.
			i += chars[index] * Math.pow(256, endIndex - index);
		}
		return i;
	}

	private void startEffectAt(float x, float y) {
		// Loads the star particle effect with its images from the particle folder, hands it to
		// particleActor, then starts it.
		ParticleEffect effect = new ParticleEffect();
		effect.load(Gdx.files.internal("particle/star.p"), Gdx.files.internal("particle"));
		effect.setPosition(x, y);
		particleActor.addParticle(effect);
		effect.start();
	}

	@Override
	public void render(float v) {
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int w, int h) {
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		// The screen is rebuilt every time it is shown, so hiding releases everything.
		dispose();
	}

	@Override
	public void dispose() {
		MyGame.inGame = false;
		stage.dispose();
		// Disposes the PolygonSpriteBatch created in show, after the stage.
		stage.getBatch().dispose();
	}
}
