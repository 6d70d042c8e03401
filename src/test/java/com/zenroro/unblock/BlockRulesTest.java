/*
 * Tests Functions.solve on hand-built boards and MyGame's star rules without starting a game.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenroro.unblock.Elements.Block;
import com.zenroro.unblock.Elements.Board;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The rules under the block levels: the shortest way out and the stars it earns. */
public class BlockRulesTest {
	/**
	 * The blocks become the start board, with parent 0, the index solve follows back to.
	 */
	static ArrayList<Board> solve(Block... blocks) {
		ArrayList<Board> boards = new ArrayList<>();
		boards.add(new Board(new ArrayList<>(Arrays.asList(blocks)), 0));
		return Functions.solve(boards);
	}

	@Test
	public void solveFindsTheShortestWayToAFreeGate() {
		// The red block's way is barred by a column that must go down, once the bar under it moves left.
		ArrayList<Board> way = solve(new Block('r', 'h', 2, 0, 2), new Block('b', 'v', 3, 4, 0),
				new Block('b', 'h', 2, 3, 5), new Block('b', 'h', 3, 0, 4));
		assertEquals(3, way.size());
		// way.get(1) is the board after the first move, so the bottom bar, block 2, is already
		// left of column 3; in way.get(2) the column is at row 3 and red is still at x 0.
		assertTrue(way.get(1).blocks.get(2).x < 3);
		assertEquals(3, way.get(2).blocks.get(1).y);
		assertEquals(0, way.get(2).blocks.get(0).x);
		assertEquals(0, way.get(0).blocks.get(1).y);
	}

	@Test
	public void solveOnAFreeOrLockedBoard() {
		// The column at x 0 covers only rows 0 and 1, so row 2 is already clear and the path is
		// the start board alone.
		assertEquals(1, solve(new Block('r', 'h', 2, 0, 2), new Block('b', 'v', 2, 0, 0)).size());
		// Two length-3 columns fill all six rows of column 5 and no slide can open it, so the
		// search runs out and returns an empty list.
		assertEquals(0, solve(new Block('r', 'h', 2, 0, 2), new Block('b', 'v', 3, 5, 0),
				new Block('b', 'v', 3, 5, 3)).size());
	}

	@Test
	public void starsFollowTheLevelsShortestWay() {
		// With 12 as the first argument: 0 gives no stars, 17 gives 3, 18 and 21 give 2, and 22
		// gives 1.
		assertEquals(0, MyGame.getStar(12, 0));
		assertEquals(3, MyGame.getStar(12, 17));
		assertEquals(2, MyGame.getStar(12, 18));
		assertEquals(2, MyGame.getStar(12, 21));
		assertEquals(1, MyGame.getStar(12, 22));
		for (int size : new int[] {9, 10, 14, 15, 24, 25}) {
			assertTrue(size + "", MyGame.getStar23(size).x > MyGame.getStar23(size).y);
		}
		assertEquals(3, MyGame.getStar(9, 12));
		assertEquals(2, MyGame.getStar(24, 44));
		assertEquals(1, MyGame.getStar(25, 56));
	}
}
