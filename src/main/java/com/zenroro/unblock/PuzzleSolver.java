package com.zenroro.unblock;

/**
 * Base of the N-puzzle solvers: solve sets goal (null when none is found) and time.
 */
public abstract class PuzzleSolver {
	protected PuzzleState goal;
	// milliseconds the last solve took
	protected long time;

	public abstract String solve(Puzzle puzzle);

	/**
	 * The moves of the blank ('u', 'd', 'l', 'r') from the start to goal, read back through prev;
	 * "" when there is no goal.
	 */
	public String getSequence() {
		StringBuilder s = new StringBuilder();
		for (PuzzleState state = goal; state != null && state.getPrev() != null; state = state.getPrev()) {
			s.insert(0, state.getMove());
		}
		return s.toString();
	}
}
