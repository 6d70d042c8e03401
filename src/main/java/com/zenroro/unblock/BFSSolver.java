/*
 * Finds a solution for a Puzzle by breadth-first search over PuzzleState values. solve wraps the
 * puzzle in a start state, and bfs explores legal moves level by level. The first goal state taken
 * off the queue is stored in the inherited goal field, and getSequence builds the returned string
 * after that. The visited set and the queue belong to one shared singleton and are cleared at the
 * start of every search, so two searches must not run at the same time.
 */
package com.zenroro.unblock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * Solves puzzles using breadth-first search.
 */
public class BFSSolver extends PuzzleSolver
{
    /**
     * Single shared solver. The constructor is private, so getInstance is the only way to obtain
     * it.
     */
    private static BFSSolver instance = new BFSSolver();

    /**
     * A state is added here when it is queued, not when it is polled. So each distinct state, as
     * judged by PuzzleState equals and hashCode, enters the queue at most once.
     */
    private Set<PuzzleState> stateSet;  // For storing all visited states
    private Queue<PuzzleState> stateQueue;  // For ordering the visiting of a state's derived states

    private BFSSolver()
    {
        this.stateSet = new HashSet<PuzzleState>();
        this.stateQueue = new LinkedList<PuzzleState>();
    }

    public static BFSSolver getInstance()
    {
        return instance;
    }

    /**
     * A breadth-first search on the current puzzle state.
     */
    private void bfs(PuzzleState startState)
    {
        this.stateSet.clear();
        this.stateQueue.clear();
        this.stateSet.add(startState);
        this.stateQueue.add(startState);

        // States leave the queue in the order they were found, so the first goal polled is one
        // reachable in the fewest moves.
        while (!this.stateQueue.isEmpty()) {
            PuzzleState curState = this.stateQueue.poll();
            /* Test if we have reached the goal state. */
            if (curState.isGoalState()) {
                this.goal = curState;
                break;
            }

            // Stops when free heap drops below one ten-thousandth of the current total, for
            // example under about 27 KB of a 256 MB heap. In that case goal stays null.
            if (Runtime.getRuntime().freeMemory() < Runtime.getRuntime().totalMemory()*0.0001) {
                break;
            }    

            /* Compute derivative states and queue them up, if they are
             * unvisited legal moves. */
            PuzzleState nextState;

            // Neighbours are tried up, down, left, right, and null means the move is not legal.
            // This order decides which of several equally short solutions is found.
            nextState = PuzzleState.moveUp(curState);
            if (nextState != null && !this.stateSet.contains(nextState)) {
                this.stateSet.add(nextState);
                this.stateQueue.add(nextState);
            }

            nextState = PuzzleState.moveDown(curState);
            if (nextState != null && !this.stateSet.contains(nextState)) {
                this.stateSet.add(nextState);
                this.stateQueue.add(nextState);
            }

            nextState = PuzzleState.moveLeft(curState);
            if (nextState != null && !this.stateSet.contains(nextState)) {
                this.stateSet.add(nextState);
                this.stateQueue.add(nextState);
            }

            nextState = PuzzleState.moveRight(curState);
            if (nextState != null && !this.stateSet.contains(nextState)) {
                this.stateSet.add(nextState);
                this.stateQueue.add(nextState);
            }
        }
    }

    @Override
    public String solve(Puzzle puzzle)
    {
        long t1 = System.currentTimeMillis();
        // Reset so that a goal left from an earlier puzzle is not reported when this search fails.
        this.goal = null;
        this.bfs(new PuzzleState(puzzle));
        this.time = System.currentTimeMillis() - t1;
        return this.getSequence();
    }
}
