/*
 * Lays out and paints a grid of cell items as a table and, with row selection on, tracks one
 * selected row moved by keys and taps. setGrid, set and resize keep each cell's parent pointing at
 * this table and invalidate the layout. layout fills columnWidths and rowHeights, which paint and
 * handlePointerReleased then read, so a paint or tap uses the sizes of the last layout. Changing
 * the selected row through selectRow repaints and, when the owner is a TableForm, asks it to
 * refresh its commands.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A table of cell items over a Grid. The grid's first index is the column, the second the row;
 * row 0 holds the headings. With row selection (flag 16) UP and DOWN move the selected row.
 */
public class TableItem extends Context {
    /** Flag for selecting whole rows. */
    public static final int SELECT_ROW = 16;
    /**
     * Fill colour painted behind the selected row before its cells are drawn.
     */
    private static final int SELECTION_COLOR = 0x99BBEE;

    /** The selected grid row; 0, the heading row, means none. */
    public int selectedRow;

    private Grid grid;
    private int flags;
    private boolean linesVisible = true;
    private int lineColor = 0xCCCCCC;
    private int[] columnWidths = new int[0];
    private int[] rowHeights = new int[0];

    public TableItem() {
        super(null, 0, 2, null);
    }

    public void setGrid(Grid grid) {
        this.grid = grid;
        // Here the grid's rows field is read as the table's column count and its columns field as
        // its row count, the same reading getColumnCount and getRowCount use.
        for (int c = 0; c < grid.rows; c++) {
            for (int r = 0; r < grid.columns; r++) {
                Object cell = grid.getCell(c, r);
                if (cell instanceof Context) {
                    ((Context) cell).parent = this;
                }
            }
        }
        // A selection past the new last row falls back to 0, meaning none; for example selectedRow
        // 5 with a 3-row grid resets to 0.
        if (this.selectedRow >= getRowCount()) {
            this.selectedRow = 0;
        }
        invalidate(true);
    }

    public void set(int column, int row, Object value) {
        if (value instanceof Context) {
            ((Context) value).parent = this;
        }
        this.grid.setCell(column, row, value);
        invalidate(false);
    }

    public void set(int column, int row, Object value, PropertyMap style) {
        if (value instanceof Context && style != null) {
            ((Context) value).setStyle(style);
        }
        set(column, row, value);
    }

    public Object get(int column, int row) {
        return this.grid.getCell(column, row);
    }

    /** The number of grid rows, -1 without a grid. */
    public int getRowCount() {
        return this.grid == null ? -1 : this.grid.columns;
    }

    public int getColumnCount() {
        return this.grid == null ? -1 : this.grid.rows;
    }

    /**
     * Math.max turns the -1 of a missing grid into 0, so the first appendRow on an empty table
     * builds a grid of 0 columns and 1 row.
     */
    public void appendRow() {
        resize(Math.max(getColumnCount(), 0), Math.max(getRowCount(), 0) + 1);
    }

    public void appendColumn() {
        resize(Math.max(getColumnCount(), 0) + 1, Math.max(getRowCount(), 0));
    }

    private void resize(int columns, int rows) {
        // Every cell that still fits is copied into a new grid of the requested size and the rest
        // are dropped; the old grid is replaced, not grown.
        Grid bigger = new Grid(columns, rows);
        if (this.grid != null) {
            for (int c = 0; c < this.grid.rows && c < columns; c++) {
                for (int r = 0; r < this.grid.columns && r < rows; r++) {
                    bigger.setCell(c, r, this.grid.getCell(c, r));
                }
            }
        }
        this.grid = bigger;
        invalidate(false);
    }

    /** Attribute 2 hides the lines between rows; any other attribute sets their colour. */
    public void setAttribute(int attribute, int value) {
        if (attribute == 2) {
            this.linesVisible = false;
        } else {
            this.linesVisible = true;
            this.lineColor = value;
        }
    }

    public void addFlag(int flag) {
        this.flags |= flag;
    }

    /** Selects the given content row (0 is the first row below the headings). */
    public void setFocus(int row) {
        // The 0-based content row maps to grid row row + 1 and is ignored unless that row exists;
        // with 4 grid rows, setFocus(2) selects grid row 3 and setFocus(3) does nothing. Unlike
        // selectRow, this does not notify the owner form.
        if (row + 1 < getRowCount()) {
            this.selectedRow = row + 1;
            repaint();
        }
    }

    /** Taking the focus selects the first content row when none is selected. */
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (focused && this.selectedRow == 0 && getRowCount() > 1) {
            selectRow(1);
        }
    }

    private void selectRow(int row) {
        // An unchanged selection skips both the repaint and the owner's command refresh.
        if (row == this.selectedRow) {
            return;
        }
        this.selectedRow = row;
        repaint();
        if (this.owner instanceof TableForm) {
            ((TableForm) this.owner).refreshCommands();
        }
    }

    private boolean selectsRows() {
        // Selection needs the flag and at least one content row besides the headings.
        return (this.flags & SELECT_ROW) != 0 && getRowCount() > 1;
    }

    private Context cell(int column, int row) {
        Object value = this.grid.getCell(column, row);
        return value instanceof Context ? (Context) value : null;
    }

    /**
     * Columns get their natural width; when the table is too wide every column shrinks in
     * proportion and its cells wrap.
     */
    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        // The -1 counts of a missing grid become 0, so both size arrays are empty.
        int columns = Math.max(getColumnCount(), 0);
        int rows = Math.max(getRowCount(), 0);
        this.columnWidths = new int[columns];
        this.rowHeights = new int[rows];
        int total = 0;
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows; r++) {
                Context cell = cell(c, r);
                if (cell != null) {
                    // A column's natural width is the widest of its cells, each measured against
                    // the whole available width.
                    this.columnWidths[c] = Math.max(this.columnWidths[c], cell.measureWidth(availWidth, availWidth, availHeight));
                }
            }
            total += this.columnWidths[c];
        }
        if (total > availWidth) {
            // The widest columns shrink first, down to a common width at which the table fits.
            int cap = 0;
            for (int c = 0; c < columns; c++) {
                cap = Math.max(cap, this.columnWidths[c]);
            }
            // The cap drops one pixel at a time until the capped sum fits; widths 60, 40, 20 with
            // 100 available give 120 at cap 60 and 100 at cap 40, so they become 40, 40, 20. The
            // loop stops at 1 even if the table still does not fit.
            while (cap > 1 && capped(cap) > availWidth) {
                cap--;
            }
            for (int c = 0; c < columns; c++) {
                this.columnWidths[c] = Math.min(this.columnWidths[c], cap);
            }
            // The total becomes the capped sum, which can still exceed availWidth when the cap
            // reached 1.
            total = capped(cap);
        }
        int height = 0;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                Context cell = cell(c, r);
                // Heights are measured at the final, possibly narrowed, column width so wrapping
                // cells grow their row; zero-width columns are skipped.
                if (cell != null && this.columnWidths[c] > 0) {
                    int w = this.columnWidths[c];
                    this.rowHeights[r] = Math.max(this.rowHeights[r], cell.measureHeight(w, w, availHeight));
                }
            }
            height += this.rowHeights[r];
        }
        this.contentWidth = total;
        this.contentHeight = height;
    }

    private int capped(int cap) {
        int sum = 0;
        for (int c = 0; c < this.columnWidths.length; c++) {
            sum += Math.min(this.columnWidths[c], cap);
        }
        return sum;
    }

    protected void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        int rowY = y;
        for (int r = 0; r < this.rowHeights.length; r++) {
            int h = this.rowHeights[r];
            // The heading row is never highlighted, and other rows only while selection is
            // enabled.
            if (r > 0 && r == this.selectedRow && selectsRows()) {
                g.setColor(SELECTION_COLOR);
                g.fillRect(x, rowY, this.contentWidth, h);
            }
            int cellX = x;
            for (int c = 0; c < this.columnWidths.length; c++) {
                int w = this.columnWidths[c];
                Context cell = cell(c, r);
                if (cell != null && w > 0) {
                    int cx = cellX;
                    // A cell narrower than its column shifts right or to the centre within it; a
                    // wider cell, or one neither right-aligned nor centred, starts at the column's
                    // left edge.
                    if (cell.itemWidth < w) {
                        if (cell.rightAligned) {
                            cx += w - cell.itemWidth;
                        } else if (cell.centered) {
                            cx += (w - cell.itemWidth) / 2;
                        }
                    }
                    // The column's right edge is passed as the border the cell paints up to.
                    cell.paintItem(cx, rowY, cx, cellX + w, g);
                }
                cellX += w;
            }
            rowY += h;
            // The separator sits on the last pixel row inside each row's height, for every row
            // except the last.
            if (this.linesVisible && r < this.rowHeights.length - 1) {
                g.setColor(this.lineColor);
                g.drawLine(x, rowY - 1, x + this.contentWidth - 1, rowY - 1);
            }
        }
    }

    /** UP and DOWN move the selected row; at the first or last row they move the focus on. */
    protected boolean handleKeyPress(int keyCode, int gameAction) {
        if (!selectsRows()) {
            return false;
        }
        // Game action 6 is DOWN and 1 is UP; returning false at either end leaves the key
        // unhandled so it can move the focus on.
        if (gameAction == 6 && this.selectedRow < getRowCount() - 1) {
            selectRow(this.selectedRow + 1);
            return true;
        }
        // Moving up stops at row 1, so the heading row is never selected by keys.
        if (gameAction == 1 && this.selectedRow > 1) {
            selectRow(this.selectedRow - 1);
            return true;
        }
        return false;
    }

    /** A tap selects its row; a tap on the selected row works as the select key. */
    protected boolean handlePointerReleased(int x, int y) {
        if (!selectsRows()) {
            return false;
        }
        // Row tops start at the content's offset from the item's absolute position, so y is
        // compared in the item's own coordinates.
        int rowY = this.contentY - this.absY;
        for (int r = 0; r < this.rowHeights.length; r++) {
            if (y >= rowY && y < rowY + this.rowHeights[r]) {
                // A tap on the heading row is consumed without changing the selection.
                if (r == 0) {
                    return true;
                }
                // A second tap on the selected row reaches the form as key code -5 with game
                // action 8, the same codes ValidatedField treats as select.
                if (r == this.selectedRow && this.owner instanceof TableForm) {
                    ((TableForm) this.owner).handleKeyPressed(-5, 8);
                } else {
                    selectRow(r);
                }
                return true;
            }
            rowY += this.rowHeights[r];
        }
        // Taps below the last row are not consumed.
        return false;
    }

    protected boolean handlePointerPressed(int x, int y) {
        // The press is claimed whenever rows are selectable, wherever it lands.
        return selectsRows();
    }
}
