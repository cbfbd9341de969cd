package app.model;

/**
 * A tile address in which x becomes the row, y the column and z the level.
 */
public class TileIndex {
    public int column;
    public int level;
    public int row;

    public TileIndex(int x, int y, int z) {
        this.column = y;
        this.row = x;
        this.level = z;
    }
}
