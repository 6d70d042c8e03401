/*
 * Checks the puzzle model without the screen. Each stored layout is replayed with its stored
 * answer, and the BFS path for layout 0 is replayed through PuzzleState. Then the solved default
 * puzzle and a shuffled 4x4 puzzle are checked.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Rules under jobs 5 and 6: Puzzle and PuzzleState moves and BFSSolver take the stored N3Q layouts to the goal. */
public class PuzzleRulesTest extends PhoneTest {
	@Test
	public void storedAnswersAndTheSolverReachTheGoalAndShufflesLeaveIt() {
		for (int q = 0; q < Settings.N3Q.length; q++) {
			Puzzle p = layout(q);
			for (char c : Settings.N3A[q].toCharArray()) {
				// Each letter must be a legal move, so a wrong answer fails at its first bad step,
				// named by layout and letter.
				assertTrue(q + " " + c, c == 'l' ? p.moveLeft() : c == 'r' ? p.moveRight() : c == 'u' ? p.moveUp() : p.moveDown());
			}
			assertTrue("N3A " + q, p.isGoalState());
		}
		String path = BFSSolver.getInstance().solve(layout(0));
		// The solver may return a shorter path than the stored answer, never a longer one.
		assertTrue(path, path.length() <= Settings.N3A[0].length());
		PuzzleState state = new PuzzleState(layout(0));
		for (char c : path.toCharArray()) {
			state = c == 'l' ? PuzzleState.moveLeft(state) : c == 'r' ? PuzzleState.moveRight(state)
					: c == 'u' ? PuzzleState.moveUp(state) : PuzzleState.moveDown(state);
			// A null state fails the path at that step.
			assertNotNull(path, state);
		}
		assertTrue(state.isGoalState());
		Puzzle solved = new Puzzle();
		assertEquals("", BFSSolver.getInstance().solve(solved));
		// The default puzzle is already solved: its path is empty and it can't move right or down.
		assertFalse(solved.moveRight() || solved.moveDown());
		solved.initialize(4);
		solved.randomize();
		assertFalse(solved.isGoalState());
		assertEquals(5, new Puzzle(5).getSize());
	}

	Puzzle layout(int q) {
		int[][] rows = new int[3][3];
		// Layouts are stored flat, so i = 5 lands in row 1, column 2.
		for (int i = 0; i < 9; i++) rows[i / 3][i % 3] = Settings.N3Q[q][i];
		Puzzle p = new Puzzle();
		p.initialize(rows, 3);
		return p;
	}
}
