package com.zenroro.unblock;

import com.zenroro.unblock.Elements.Block;
import com.zenroro.unblock.Elements.Board;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class Functions {

	/**
	 * Breadth-first search from boards.get(0). A move slides one block by one or more free cells
	 * along its orientation. The search stops at the first board where nothing lies between the
	 * red block and the right edge. Returns the boards from the start board (included) to that
	 * board, so size() is the number of moves plus one; empty when no board gets there.
	 * boards is used as the queue: new boards are appended to it.
	 */
	public static ArrayList<Board> solve(ArrayList<Board> boards) {
		HashSet<Long> visited = new HashSet<Long>();
		visited.add(key(boards.get(0)));
		for (int head = 0; head < boards.size(); head++) {
			Board board = boards.get(head);
			boolean[][] map = getMap(board);
			if (isFree(board, map)) {
				ArrayList<Board> path = new ArrayList<Board>();
				// the start board is its own parent
				for (int i = head; ; i = boards.get(i).parent) {
					path.add(boards.get(i));
					if (i == 0) break;
				}
				Collections.reverse(path);
				return path;
			}
			for (int k = 0; k < board.blocks.size(); k++) {
				Block b = board.blocks.get(k);
				boolean h = b.orientation == 'h';
				for (int dir = -1; dir <= 1; dir += 2) {
					for (int d = 1; ; d++) {
						// the cell the block's leading end enters
						int pos = (h ? b.x : b.y) + (dir < 0 ? -d : b.length - 1 + d);
						if (pos < 0 || pos > 5 || (h ? map[pos][b.y] : map[b.x][pos])) break;
						Board next = new Board(board.blocks, head);
						if (h) next.blocks.get(k).x += dir * d;
						else next.blocks.get(k).y += dir * d;
						if (visited.add(key(next))) {
							boards.add(next);
						}
					}
				}
			}
		}
		return new ArrayList<Board>();
	}

	// map[x][y] is true where a block lies
	static boolean[][] getMap(Board board) {
		boolean[][] map = new boolean[6][6];
		for (Block b : board.blocks) {
			for (int i = 0; i < b.length; i++) {
				if (b.orientation == 'h') map[b.x + i][b.y] = true;
				else map[b.x][b.y + i] = true;
			}
		}
		return map;
	}

	static boolean isFree(Board board, boolean[][] map) {
		for (Block b : board.blocks) {
			if (b.type == 'r') {
				for (int i = b.x + b.length; i < 6; i++) {
					if (map[i][b.y]) return false;
				}
			}
		}
		return true;
	}

	// each block can only change along its orientation, so that coordinate alone tells positions apart
	static long key(Board board) {
		long key = 0;
		for (Block b : board.blocks) {
			key = key * 6 + (b.orientation == 'h' ? b.x : b.y);
		}
		return key;
	}
}
