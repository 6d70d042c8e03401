package com.zenroro.unblock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;

import org.junit.Test;

/** Job 5: the 3x3 N-puzzle from ModeScreen(0): slide, restart, win with the record saved, back through the exit dialog. */
public class NPuzzleTest extends PhoneTest {
	NPuzzleScreen s;

	@Test
	public void tilesSlideRestartAndWinThenBackExitsToTheSizes() {
		openMode(540);
		// Seeding MathUtils.random before the puzzle opens keeps anything drawn from it the same
		// on every run.
		MathUtils.random.setSeed(23);
		phone.tap(240, 648);
		s = (NPuzzleScreen) phone.screen();
		assertEquals(3, s.mLevel);
		phone.run(2.2f);
		// The rows are cloned so later slides can't alter this snapshot of the start.
		int[][] start = {s.maptrix[0].clone(), s.maptrix[1].clone(), s.maptrix[2].clone()};
		Puzzle p = new Puzzle();
		p.initialize(start, 3);
		String path = BFSSolver.getInstance().solve(p);
		// One move comes first so the restart tap below has something to undo: it must bring the
		// moves back to 0 and the grid back to the start.
		slide(path.charAt(0));
		phone.tap(430, 767);
		phone.run(2.1f);
		assertEquals(0, s.moves);
		assertArrayEquals(start, s.maptrix);
		for (char c : path.toCharArray()) slide(c);
		assertArrayEquals(new int[][] {{1, 2, 3}, {4, 5, 6}, {7, 8, 0}}, s.maptrix);
		assertTrue(actors().contains("word_complete"));
		assertTrue(news().contains("[sdk] event pass_level puzzle_3"));
		assertTrue(s.seconds > 0);
		assertEquals(s.seconds, Settings.prefs.getInteger("NPuzzle_3", -1));
		assertEquals(1, Settings.prefs.getInteger("pass_puzzle_time", 0));
		phone.back();
		assertTrue(actors().contains("word_exit"));
		phone.tap(308, 357);
		assertEquals(0, ((ModeScreen) phone.screen()).mode);
	}

	void slide(char c) {
		int r = 0, col = 0, moves = s.moves;
		// Finds the blank (0) row-major: index i is row i / 3, column i % 3, so 7 is (2, 1).
		for (int i = 0; i < 9; i++) if (s.maptrix[i / 3][i % 3] == 0) { r = i / 3; col = i % 3; }
		// The letter picks the tile beside the blank: 'u' above, 'd' below, 'l' left, 'r' right;
		// the tapped tile slides into the blank.
		int tr = r + (c == 'u' ? -1 : c == 'd' ? 1 : 0), tc = col + (c == 'l' ? -1 : c == 'r' ? 1 : 0);
		// This is read before the tap, since afterwards that cell holds the blank.
		int n = s.maptrix[tr][tc];
		phone.tap(tc * 158 + 79, 558 - tr * 158);
		assertEquals(moves + 1, s.moves);
		assertEquals(n, s.maptrix[r][col]);
		// Tile n is tileArray entry n - 1, and cells are 158 units apart with row 0 at the top, so
		// a blank at (2, 2) puts the tile at 316, 5.
		assertEquals(col * 158, s.tileArray.get(n - 1).getX(), 0.01);
		assertEquals(321 - r * 158, s.tileArray.get(n - 1).getY(), 0.01);
	}
}
