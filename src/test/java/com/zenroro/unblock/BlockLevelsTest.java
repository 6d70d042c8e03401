/*
 * Builds a GameScreen for each of stages 0 to 3 and levels 0 to 179, solves its start board, and
 * compares the path size with BEST0 exactly for stage 0 or with BEST1 within 3 for the others. For
 * stage 0 it also replays HINT_DATA0, checking that each step is within the block's move range
 * before applying it.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenroro.unblock.Elements.Block;
import com.zenroro.unblock.Elements.Board;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;

/** Every block level as GameScreen lays it out: the hints replay and each level has a way out. */
public class BlockLevelsTest extends PhoneTest {
	@Test
	public void hintsReplayByTheRulesAndEveryLevelHasItsShortestWay() throws Exception {
		// updateMaptrix is reached by reflection and run after each applied step, so the next
		// range query sees the new layout.
		Method updateMap = GameScreen.class.getDeclaredMethod("updateMaptrix");
		updateMap.setAccessible(true);
		for (int d = 0; d < 4; d++) {
			for (int level = 0; level < 180; level++) {
				GameScreen game = new GameScreen(d, level);
				game.show();
				String where = "stage " + d + " level " + level;
				ArrayList<Board> boards = new ArrayList<>();
				boards.add(new Board(game.blocks, 0));
				// The path includes the start board, so this is the move count plus one, and BEST0
				// must hold that same count.
				int shortest = Functions.solve(boards).size();
				if (d == 0) {
					assertEquals(where, Settings.BEST0[level], shortest);
					for (String step : Settings.HINT_DATA0[level].split("#")) {
						String[] n = step.split(",");
						Cell cell = game.cells.get(Integer.parseInt(n[0]));
						Block block = cell.block;
						int x = Integer.parseInt(n[1]), y = Integer.parseInt(n[2]);
						// A horizontal block must stay on its row and land within its free range
						// on either side; for example, x 1 with left range 1 and right range 2
						// allows x 0 to 3. A vertical block keeps its column in the same way.
						assertTrue(where + " step " + step, cell.isHorizontal()
								? y == block.y && x >= block.x - game.getMoveRangeL(cell) && x <= block.x + game.getMoveRangeR(cell)
								: x == block.x && y >= block.y - game.getMoveRangeT(cell) && y <= block.y + game.getMoveRangeB(cell));
						block.x = x;
						block.y = y;
						updateMap.invoke(game);
					}
					Cell red = game.cells.get(red(game));
					// Once the steps are done, the red block must be able to slide right until its
					// x reaches 4.
					assertEquals(where, 4, red.block.x + game.getMoveRangeR(red));
				} else {
					assertTrue(where + ": " + shortest, Math.abs(shortest - Settings.BEST1[level]) <= 3);
				}
				game.dispose();
			}
		}
	}
}
