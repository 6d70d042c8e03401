/*
 * Solves a Puzzle by iterative-deepening depth-first search. solve builds the start state, and
 * iterativeDeepening reruns dfs with move limits from 1 up to MAX_DEPTH. The first goal reached is
 * kept in the inherited goal field for getSequence. stateSet holds only the states on the current
 * path, so a branch never loops back on itself. A state can still be revisited through other
 * branches and in each deeper round.
 */
package com.zenroro.unblock;

import java.util.HashSet;
import java.util.Set;

public class DFSSolver extends PuzzleSolver {

	protected Set<PuzzleState> stateSet;  // For storing all visited states
	private static DFSSolver instance=new DFSSolver();
	
	
    private DFSSolver()
    {
        this.stateSet = new HashSet<PuzzleState>();
    }
    
    public static DFSSolver getInstance()
    {
        return instance;
    }

	/**
	 * Solutions longer than 30 moves are not found, and solve then leaves goal null.
	 */
	public static final int MAX_DEPTH=30;
	/**
	 * Iterative depthing depth first search
	 * */
	void iterativeDeepening(PuzzleState startState,int max_depth){
		
		// The start state stays in the set for the whole search, so no path returns to it.
		stateSet.clear();
		stateSet.add(startState);
		int depth=1;
		
		// Each round restarts from the start state with one more move allowed. The first goal
		// found therefore needs the fewest moves within the rounds tried.
		while( depth <= max_depth ){
			dfs(startState,depth);
			
			
			//if the goal is found, now return
			if(goal!=null){ return;}	
			
            // Free memory is checked only between rounds. Below one ten-thousandth of the total
            // heap, the search ends without a goal.
            if (Runtime.getRuntime().freeMemory() < Runtime.getRuntime().totalMemory()*0.0001) {
            	return;
            }
            
            depth++;
		}
		
		
	}
	
	/*
	 * Depth first search*/
	void dfs(PuzzleState curState,int depth){
		// With limit d, states up to d moves from the start are tested. For example, dfs(start,1)
		// tests the start, then its neighbours at limit 0, whose own children return here at -1.
		if( depth<0 ) {
			return;
		}

		if( curState.isGoalState() ){	goal=curState;		}

		if(goal!=null) { return; }
		
		/* Compute derivative states and search them, if they are
		 * unvisited legal moves. */
		PuzzleState nextState;

		nextState = PuzzleState.moveUp(curState);
		if (nextState != null && !this.stateSet.contains(nextState)) {

			// Each state is marked before recursing and removed after, so the set mirrors the
			// current path. On success, the early return leaves the path in the set until the next
			// iterativeDeepening clears it.
			this.stateSet.add(nextState);
			dfs(nextState,depth-1);
			if(goal!=null) return;
			this.stateSet.remove(nextState);
		}

		nextState = PuzzleState.moveDown(curState);
		if (nextState != null && !this.stateSet.contains(nextState)) {
			this.stateSet.add(nextState);
			dfs(nextState,depth-1);
			if(goal!=null) return;
			this.stateSet.remove(nextState);
		}

		nextState = PuzzleState.moveLeft(curState);
		if (nextState != null && !this.stateSet.contains(nextState)) {

			this.stateSet.add(nextState);
			dfs(nextState,depth-1);
			if(goal!=null) return;
			this.stateSet.remove(nextState);
		}

		nextState = PuzzleState.moveRight(curState);
		if (nextState != null && !this.stateSet.contains(nextState)) {
			this.stateSet.add(nextState);
			dfs(nextState,depth-1);
			if(goal!=null) return;
			this.stateSet.remove(nextState);
		}
	}

/**
 * The solve method called by others
 */
	@Override
	public String solve(Puzzle puzzle) {

		long t1 = System.currentTimeMillis();
		this.goal = null;
		this.iterativeDeepening(new PuzzleState(puzzle),MAX_DEPTH);
		this.time = System.currentTimeMillis() - t1;
		return this.getSequence();
	}

}
