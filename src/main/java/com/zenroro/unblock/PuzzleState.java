/*
 * Represents one board of a sliding puzzle as a size×size grid of ints in which 0 marks the blank,
 * along with the search bookkeeping: depth (level), the move that produced the board and its
 * parent state. Each static move method builds a child through the no-argument constructor, copies
 * the parent's grid with copy(), swaps the blank with a neighbour and records the move, parent and
 * depth. A move method returns null when the blank is on the matching edge. Following getPrev from
 * any state rebuilds the move path back to the root. equals and hashCode depend only on the grid,
 * so states reached by different paths compare equal.
 */
package com.zenroro.unblock;

public class PuzzleState{
    //main board for this objct
    private int[][] puzzleArray;

    //board size - rows and columns
    private int size;

    //board level
    private int level;

    //board move made
    private char move;

    //board previous state
    private PuzzleState prev;

    //board zero position
    private int zeroRow;
    private int zeroColumn;

    //board in goal state
    private boolean isGoalState;
    /**
     * Never set to true in this class, so isGoalState() uses the blank-last layout.
     */
    private boolean zeroAtFirst = false;

    //board goa state
    private static int[][] goalState;

    /**
     * Copies the grid cell by cell from the Puzzle, and move and prev stay at their defaults,
     * marking a root state.
     */
    public PuzzleState(Puzzle puzzle){
        size = puzzle.getSize();
        puzzleArray = new int[size][size];
        level = puzzle.getLevel();
        for(int i=0; i < size; i++){
            for(int j=0; j < size; j++){
                puzzleArray[i][j] = puzzle.getNumber(i,j);
            }
        }
        zeroRow = puzzle.getZeroRow();
        zeroColumn = puzzle.getZeroColumn();
        isGoalState = puzzle.isGoalState();
    }

    //instantiate a board
    public PuzzleState(int size){
        // Fills cells with row*size+column, so size 3 gives 0..8 with the blank at (0,0); this
        // fails the default blank-last goal test because cell (0,0) holds 0 where 1 is expected.
        this.size = size;
        puzzleArray = new int[this.size][this.size];
        goalState = new int[this.size][this.size];
        for(int i=0; i < this.size; i++){
            for(int j=0; j < this.size; j++){
                puzzleArray[i][j] = i*size+j;
                goalState[i][j] = i*size+j;
            }
        }
        setZeroRow(0);
        setZeroColumn(0);
        isGoalState = isGoalState();
    }

    //copy a board
    PuzzleState(){
        // Builds from the Puzzle singleton; the move methods reach this through
        // getClass().newInstance() and then overwrite the grid with copy().
        this(Puzzle.getInstance());
    }

    /**
     * Copies size, blank position, the cached goal flag and a fresh grid, but not level, move or
     * prev. The flag is the parent's and is not recomputed after a move changes the grid, so call
     * isGoalState() to refresh it.
     */
    private void copy(PuzzleState problem){
        size = problem.getSize();
        zeroRow = problem.getZeroRow();
        zeroColumn = problem.getZeroColumn();
        isGoalState = problem.getGoalState();
        puzzleArray = new int[size][size];
        for(int i=0; i < size; i++){
            for(int j=0; j < size; j++){
                puzzleArray[i][j]= problem.getNumber(i,j);
            }
        }
    }

    public int getNumber(int row, int column){
        return puzzleArray[row][column];
    }

    /**
     * Does not update zeroRow or zeroColumn, so a caller that moves the blank must set those too
     * or the move methods will swap the wrong cell.
     */
    public void setNumber(int row, int column, int number){
        puzzleArray[row][column] = number;
    }

    public boolean getGoalState(){
        return isGoalState;
    }

    public char getMove(){
        return move;
    }

    private void setMove(char move){
        this.move = move;
    }

    public PuzzleState getPrev(){
        return prev;
    }

    private void setPrev(PuzzleState prev){
        this.prev = prev;
    }

    public void setZeroColumn(int zeroColumn) {
        this.zeroColumn = zeroColumn;
    }

    public void setZeroRow(int zeroRow) {
        this.zeroRow = zeroRow;
    }

    public int getZeroColumn() {
        return zeroColumn;
    }

    public int getZeroRow() {
        return zeroRow;
    }

    /**
     * Slides the tile left of the blank into it. With the blank at (1,2) and 5 at (1,1), the child
     * has 0 at (1,1), 5 at (1,2), zeroColumn 1, move 'l' and a level one above the parent's. The
     * parent is left unchanged.
     */
    public  static PuzzleState moveLeft(PuzzleState problem){
        // Column 0 has no left neighbour, so there is no child.
        if(problem.getZeroColumn() <= 0){
            return null;
        }
        else{
            PuzzleState left = null;
            try{
                left = (PuzzleState)problem.getClass().newInstance();
            }
            catch(InstantiationException e){
                System.err.println("Error creating a new down-shifted puzzle state.");
            }
            catch(IllegalAccessException e){
                System.err.println("Error accessing new puzzle instance.");
            }
            left.copy(problem);
            int tempNumber = problem.getNumber(problem.getZeroRow(),problem.getZeroColumn()-1);
            left.setNumber(problem.getZeroRow(),problem.getZeroColumn()-1,0);
            left.setNumber(problem.getZeroRow(),problem.getZeroColumn(),tempNumber);
            left.setZeroColumn(problem.getZeroColumn()-1);
            left.setMove('l');
            left.setPrev(problem);
            left.setLevel(problem.getLevel()+1);
            return left;
        }
    }

    public  static PuzzleState moveRight(PuzzleState problem){
        // Mirror of moveLeft: returns null when the blank is in the last column, size-1.
        if(problem.getZeroColumn() >= problem.getSize() - 1){
            return null;
        }
        else{
            PuzzleState right = null;
            try{
                right = (PuzzleState)problem.getClass().newInstance();
            }
            catch(InstantiationException e){
                System.err.println("Error creating a new down-shifted puzzle state.");
            }
            catch(IllegalAccessException e){
                System.err.println("Error accessing new puzzle instance.");
            }
            right.copy(problem);
            int tempNumber = problem.getNumber(problem.getZeroRow(),problem.getZeroColumn()+1);
            right.setNumber(problem.getZeroRow(),problem.getZeroColumn()+1,0);
            right.setNumber(problem.getZeroRow(),problem.getZeroColumn(),tempNumber);
            right.setZeroColumn(problem.getZeroColumn()+1);
            right.setMove('r');
            right.setPrev(problem);
            right.setLevel(problem.getLevel()+1);
            return right;
        }
    }

    public  static PuzzleState moveUp(PuzzleState problem){
        // A blank in row 0 cannot move up.
        if(problem.getZeroRow() <= 0){
            return null;
        }
        else{
            PuzzleState up = null;
            try{
                up = (PuzzleState)problem.getClass().newInstance();
            }
            catch(InstantiationException e){
                System.err.println("Error creating a new down-shifted puzzle state.");
            }
            catch(IllegalAccessException e){
                System.err.println("Error accessing new puzzle instance.");
            }
            up.copy(problem);
            int tempNumber = problem.getNumber(problem.getZeroRow()-1,problem.getZeroColumn());
            up.setNumber(problem.getZeroRow()-1,problem.getZeroColumn(),0);
            up.setNumber(problem.getZeroRow(),problem.getZeroColumn(),tempNumber);
            up.setZeroRow(problem.getZeroRow()-1);
            up.setMove('u');
            up.setPrev(problem);
            up.setLevel(problem.getLevel()+1);
            return up;
        }
    }

    public  static PuzzleState moveDown(PuzzleState problem){
        // A blank in the bottom row, size-1, cannot move down.
        if(problem.getZeroRow() >= problem.getSize() - 1){
            return null;
        }
        else{
            PuzzleState down = null;
            try{
                down = (PuzzleState)problem.getClass().newInstance();
            }
            catch(InstantiationException e){
                System.err.println("Error creating a new down-shifted puzzle state.");
            }
            catch(IllegalAccessException e){
                System.err.println("Error accessing new puzzle instance.");
            }
            down.copy(problem);
            int tempNumber = problem.getNumber(problem.getZeroRow()+1,problem.getZeroColumn());
            down.setNumber(problem.getZeroRow()+1,problem.getZeroColumn(),0);
            down.setNumber(problem.getZeroRow(),problem.getZeroColumn(),tempNumber);
            down.setZeroRow(problem.getZeroRow()+1);
            down.setMove('d');
            down.setPrev(problem);
            down.setLevel(problem.getLevel()+1);
            return down;
        }
    }

    public int getSize() {
        return size;
    }

    /**
     * Returns the live array, so writes through it change this state's equals and hashCode
     * results.
     */
    public int[][] getPuzzleArray() {
        return puzzleArray;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Refreshes the cached isGoalState field as a side effect. In the default mode the goal is
     * 1..size*size-1 in row order with 0 last, so for size 2 it is 1 2 / 3 0.
     */
    public boolean isGoalState(){
        if(zeroAtFirst){
            for(int i=0; i<size; i++){
                for(int j=0; j<size; j++){
                    if(puzzleArray[i][j] != (i*getSize()+j)){
                        isGoalState = false;
                        return false;
                    }
                }
            }
        }
        else{
            for(int i=0; i<size; i++){
                for(int j=0; j<size; j++){
                    // The last cell must hold the blank, and every other cell (i,j) must hold
                    // i*size+j+1.
                    if(i == size-1 && j == size-1){
                        if(puzzleArray[i][j] != 0){
                            isGoalState = false;
                            return false;
                        }
                    }
                    else{
                        if(puzzleArray[i][j] != (i*getSize()+j+1)){
                            isGoalState = false;
                            return false;
                        }
                    }
                }
            }
        }
        isGoalState = true;
        return true;
    }

    //make it pretty and readable to humans when printing a Board
    @Override
    public String toString(){
        // Each cell is followed by a space and each row by the platform line separator, so size 2
        // gives "1 2 " then "3 0 ".
        StringBuilder s = new StringBuilder();
        String newLine = System.getProperty("line.separator");
        for (int i=0; i<puzzleArray.length; i++) {
            for (int j=0; j<puzzleArray[i].length; j++){
                s.append(puzzleArray[i][j] + " ");
            }
            s.append(newLine);
        }
        return s.toString();
    }

    /**
     * Derived from the grid text, so equal grids give equal hashes, in line with equals; level,
     * move and prev play no part.
     */
    public int hashCode(){
        return toString().hashCode();
    }

    //compare the curren object with the one pass in
    @Override
    public boolean equals(Object y){
        // instanceof is false for null, so null and other types compare unequal, and boards of
        // different size are unequal before any cell is read.
        if (y instanceof PuzzleState) {
            if(((PuzzleState)y).getSize() != this.getSize()){
                return false;
            }
            else{
                for(int i=0; i < this.getSize(); ++i){
                    for(int j=0; j < this.getSize(); ++j){
                        if(((PuzzleState)y).getNumber(i,j) != this.puzzleArray[i][j]){
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }
}
