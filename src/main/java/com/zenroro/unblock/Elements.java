package com.zenroro.unblock;

import java.util.ArrayList;

public class Elements {

	/**
	 * A block on the 6x6 board: x is the column, y the row (0 at the top). A block of
	 * orientation 'h' covers x..x+length-1 on row y, one of orientation 'v' covers y..y+length-1.
	 */
	public static class Block {
		public char type;
		public char orientation;
		public int length;
		public int x;
		public int y;

		public Block(char type, char orientation, int length, int x, int y) {
			this.type = type;
			this.orientation = orientation;
			this.length = length;
			this.x = x;
			this.y = y;
		}

		// true when both blocks sit on the same cell
		public boolean compare(Block b) {
			return x == b.x && y == b.y;
		}
	}

	/**
	 * A board state. It holds copies of the given blocks, so boards never share Block objects.
	 * parent is the index, in the solver's list, of the board this one was reached from.
	 */
	public static class Board {
		public ArrayList<Block> blocks = new ArrayList<Block>();
		public int parent;

		public Board(ArrayList<Block> blocks, int parent) {
			for (Block b : blocks) {
				this.blocks.add(new Block(b.type, b.orientation, b.length, b.x, b.y));
			}
			this.parent = parent;
		}
	}
}
