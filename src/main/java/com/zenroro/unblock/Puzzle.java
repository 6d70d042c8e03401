/*
 * Models a sliding-tile puzzle as a size×size int grid where 0 is the empty cell. The blank's row
 * and column are cached, so each move method swaps it with one neighbour in constant time and
 * returns false at the board edge. randomize shuffles only through legal moves, so any shuffled
 * board can be returned to the goal. The goal grid is static and shared by every instance: each
 * sized initialize rewrites it, and isGoalState compares against whichever goal was built last. A
 * shared instance is created at class load with size 3.
 */
package com.zenroro.unblock;

import java.util.Random;

public class Puzzle {

    private int size;

    private int[][] puzzleArray;

    /**
     * Shared across instances, so building a board of another size changes the goal for all
     * boards; a board loaded from an array must match the last goal's size.
     */
    private static int[][] goalState;

    //For quick lookup of position of empty tile
    private int zeroRow;
    private int zeroColumn;

    //For quick lookup of goal
    private boolean isGoalState;

    private static Puzzle instance = new Puzzle();

    /**
     * Only getNumByIndex reads this, as the row width; it is not set by initialize.
     */
    private int level;

    public Puzzle() {
        this(3);
    }

    public Puzzle(int inSize) {
        initialize(inSize);
    }

    public static Puzzle getInstance() {
        return instance;
    }

    public void initialize(int inSize) {
        initialize(inSize, false);
    }

    /**
     * With targetFirstZero true, cells are numbered 0..n²-1 row-major and the blank is at the top
     * left. Otherwise it is at the bottom right, e.g. size 3 gives 1 2 3 / 4 5 6 / 7 8 0.
     */
    public void initialize(int inSize, boolean targetFirstZero) {
        this.size = inSize;
        this.puzzleArray = new int[size][size];
        goalState = new int[size][size];

        if (targetFirstZero) {
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < size; j++) {
                    puzzleArray[i][j] = i * size + j;
                    goalState[i][j] = i * size + j;
                }
            }
            setZeroRow(0);
            setZeroColumn(0);
        } else {
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < size; j++) {
                    // For the last cell of size 3, (2*3+2+1) % 9 = 0, which makes it the blank.
                    puzzleArray[i][j] = (i * size + j + 1) % (size * size);
                    goalState[i][j] = puzzleArray[i][j];
                }
            }
            setZeroRow(size - 1);
            setZeroColumn(size - 1);
        }
        //Goal state by default
        isGoalState = true;
    }

    /**
     * Copies the array and leaves the goal as it is. If several cells hold 0, the last one scanned
     * is cached; if none does, the previous cached position remains. The array must be at least
     * inSize by inSize.
     */
    public void initialize(int[][] array, int inSize) {
        this.size = inSize;
        this.puzzleArray = new int[size][size];

        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                puzzleArray[i][j] = array[i][j];
                //quick lookup of position of zero
                if (array[i][j] == 0) {
                    setZeroRow(i);
                    setZeroColumn(j);
                }
            }
        }
        // The method both returns and sets the cached flag.
        isGoalState = isGoalState();
    }

    public int getNumber(int row, int col) {
        return puzzleArray[row][col];
    }

    public void setZeroColumn(int zeroColumn) {
        this.zeroColumn = zeroColumn;
    }

    public int getZeroColumn() {
        return this.zeroColumn;
    }

    public void setZeroRow(int zeroRow) {
        this.zeroRow = zeroRow;
    }

    public int getZeroRow() {
        return this.zeroRow;
    }


    public void randomize() {
        randomize(-1);
    }

    /**
     * A count of zero or less becomes size*100, e.g. 300 for size 3. A move refused at an edge
     * decrements i, so exactly that many moves succeed.
     */
    public void randomize(int moves) {
        Random random = new Random();

        if (moves <= 0) {
            moves = size * 100;
        }
        for (int i = 0; i < moves; i++) {
            int rand = random.nextInt(4);
            switch (rand) {
                case 0:
                    if (!moveLeft()) {
                        i--;
                    }
                    break;
                case 1:
                    if (!moveRight()) {
                        i--;
                    }
                    break;
                case 2:
                    if (!moveUp()) {
                        i--;
                    }
                    break;
                case 3:
                    if (!moveDown()) {
                        i--;
                    }
                    break;
            }
        }

        // If the shuffle lands on the goal, it shuffles again from the current board with the same
        // count until it does not.
        if (isGoalState()) {
            randomize(moves);
        }
    }

    /**
     * Move tiles left. Return true if move can be made, false otherwise.
     *
     * @return True if move can be made, false otherwise
     */
    public boolean moveLeft() {
        // The blank moves left and the tile to its left slides right. This relies on the cached
        // zero position being correct.
        if (getZeroColumn() <= 0) {
            return false;
        }
        int next = puzzleArray[getZeroRow()][getZeroColumn() - 1];
        //Swap
        puzzleArray[getZeroRow()][getZeroColumn() - 1] = 0;
        puzzleArray[getZeroRow()][getZeroColumn()] = next;
        setZeroColumn(getZeroColumn() - 1);
        return true;
    }

    /**
     * Move tiles right. Return true if move can be made, false otherwise.
     *
     * @return True if move can be made, false otherwise
     */
    public boolean moveRight() {
        if (getZeroColumn() >= getSize() - 1) {
            return false;
        }
        int next = puzzleArray[getZeroRow()][getZeroColumn() + 1];
        //Swap
        puzzleArray[getZeroRow()][getZeroColumn() + 1] = 0;
        puzzleArray[getZeroRow()][getZeroColumn()] = next;
        setZeroColumn(getZeroColumn() + 1);
        return true;
    }

    /**
     * Move tiles up. Return true if move can be made, false otherwise.
     *
     * @return True if move can be made, false otherwise
     */
    public boolean moveUp() {
        if (getZeroRow() <= 0) {
            return false;
        }
        int next = puzzleArray[getZeroRow() - 1][getZeroColumn()];
        //Swap
        puzzleArray[getZeroRow() - 1][getZeroColumn()] = 0;
        puzzleArray[getZeroRow()][getZeroColumn()] = next;
        setZeroRow(getZeroRow() - 1);
        return true;
    }

    /**
     * Move tiles down. Return true if move can be made, false otherwise.
     *
     * @return True if move can be made, false otherwise
     */
    public boolean moveDown() {
        if (getZeroRow() >= getSize() - 1) {
            return false;
        }
        int next = puzzleArray[getZeroRow() + 1][getZeroColumn()];
        //Swap
        puzzleArray[getZeroRow() + 1][getZeroColumn()] = 0;
        puzzleArray[getZeroRow()][getZeroColumn()] = next;
        setZeroRow(getZeroRow() + 1);
        return true;
    }

    /**
     * Get size of puzzle.
     *
     * @return the size
     */
    public int getSize() {
        return size;
    }

    public int[][] getPuzzleArray() {
        return puzzleArray;
    }

    public void setLevel(int l) {
        level = l;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Check if puzzle is in goal state
     *
     * @return True if puzzle is in goal state, false otherwise
     */
    public boolean isGoalState() {
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                if (puzzleArray[i][j] != goalState[i][j]) {
                    isGoalState = false;
                    return false;
                }
            }
        }
        isGoalState = true;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder strBuf = new StringBuilder();
        String crlf = System.getProperty("line.separator");
        for (int i = 0; i < puzzleArray.length; i++) {
            for (int j = 0; j < puzzleArray[i].length; j++) {
                strBuf.append(puzzleArray[i][j] + " ");
            }
            strBuf.append(crlf);
        }
        return strBuf.toString();
    }

    /**
     * Lists cells row by row, separated by commas with none after the last, e.g. 1,2,3,4,5,6,7,8,0
     * for a solved size-3 board.
     */
    public String toSeqString() {
        StringBuilder strBuf = new StringBuilder();
        for (int i = 0; i < puzzleArray.length; i++) {
            for (int j = 0; j < puzzleArray[i].length; j++) {
                strBuf.append(puzzleArray[i][j]);
                if (i == size - 1 && j == size - 1) {
                    continue;
                }
                strBuf.append(",");
            }
        }
        return strBuf.toString();
    }

    public String goalToString() {
        StringBuilder strBuf = new StringBuilder();
        String crlf = System.getProperty("line.separator");
        for (int i = 0; i < goalState.length; i++) {
            for (int j = 0; j < goalState[i].length; j++) {
                strBuf.append(goalState[i][j] + " ");
            }
            strBuf.append(crlf);
        }
        return strBuf.toString();
    }

    @Override
    public int hashCode() {
        // Derived from toString, so equal boards, which have the same size and cells, give the
        // same hash.
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Puzzle) {
            Puzzle ps = (Puzzle) o;
            if (ps.getSize() != this.getSize()) {
                return false;
            }
            int[][] array = ps.getPuzzleArray();
            for (int i = 0; i < this.getSize(); i++) {
                for (int j = 0; j < this.getSize(); j++) {
                    if (array[i][j] != puzzleArray[i][j]) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Maps a row-major index using level as the row width, e.g. with level 3, index 5 gives row 1,
     * column 2; level must equal the board's row width.
     */
    public int getNumByIndex(int i) {
        int r = i / level;
        int c = i % level;
        return puzzleArray[r][c];
    }
}
