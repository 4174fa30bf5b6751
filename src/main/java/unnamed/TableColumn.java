package unnamed;

/**
 * A table column: where its value sits in a row, its heading and format, and the colour it gives
 * its cells.
 */
public abstract class TableColumn {

    /** How a column shows: hidden, and alignment 0 or 2 right, 1 left, other plain. */
    public static class Format {
        public boolean hidden;
        public int alignment;
    }

    /** Matched against the ContextColumnKeys of row commands. */
    public String name;
    /** Position of this column's value in a row. */
    public int index;
    public String heading;
    public Format format = new Format();
    /** The cell colour; a null colour leaves the cell style as it is. */
    public Declaration declaration;
    /** The number format (see FormattedNumberField). */
    public RowData rowData;

    protected TableColumn() {
    }

    /**
     * The label serves as both name and heading; index stays 0.
     */
    protected TableColumn(Declaration declaration, String label) {
        this.declaration = declaration;
        this.name = label;
        this.heading = label;
    }

    protected TableColumn(Declaration declaration, String name, int index, String heading) {
        this.declaration = declaration;
        this.name = name;
        this.index = index;
        this.heading = heading;
    }

    /** The text shown for a raw cell value. */
    public String formatValue(String raw) {
        return raw;
    }

    /** Applies the column colour to the cell. */
    public void render(Context cell, String value) {
        // The base class ignores value and only colours the cell. TableDefinition always passes a
        // Declaration, never null.
        if (this.declaration != null) {
            cell.apply(ColorParser.applyColor(cell, this.declaration));
        }
    }

    /**
     * This is final, so subclasses change behaviour by overriding render.
     */
    public final void bind(Context cell, String value) {
        render(cell, value);
    }
}
