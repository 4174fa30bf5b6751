/*
 * A fixed-size table of objects indexed by row, then column. It is persisted as a leading int 90,
 * the row and column counts, then every cell in row-major order through Serializer. readFrom skips
 * the leading int, resizes, and refills the cells in that same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Grid implements Persistable {

    public int rows;

    public int columns;

    public Object[][] cells;

    public Grid() {
        this(0, 0);
    }

    public Grid(final int rows, final int columns) {
        this.resize(rows, columns);
    }

    /**
     * Replaces the whole array, so any earlier cells are dropped and every new cell starts null.
     */
    public final void resize(final int rows, final int cols) {
        this.cells = new Object[rows][cols];
        this.rows = rows;
        this.columns = cols;
    }

    public final void setCell(final int row, final int col, final Object value) {
        // Indices outside the current size throw ArrayIndexOutOfBoundsException.
        this.cells[row][col] = value;
    }

    public final void set(final int row, final int col, final Object value) {
        this.setCell(row, col, value);
    }

    public final Object getCell(final int row, final int col) {
        return this.cells[row][col];
    }

    @Override
    public final void writeTo(final DataOutputStream dos) throws IOException {
        // Example: a 2x3 grid writes 90, 2 and 3, then six cell values.
        dos.writeInt(90);
        final int r = this.rows;
        final int c = this.columns;
        dos.writeInt(r); // Matrix row dimension
        dos.writeInt(c); // Matrix column dimension
        final Object[][] values = this.cells;
        for (int i = 0; i < r; ++i) {
            for (int j = 0; j < c; ++j) {
                Serializer.write(values[i][j], dos); // Matrix values
            }
        }
    }

    @Override
    public final void readFrom(final DataInputStream dis) throws IOException {
        dis.readInt();
        final int r = dis.readInt();
        final int c = dis.readInt();
        this.resize(r, c);
        final Object[][] values = this.cells;
        for (int i = 0; i < r; ++i) {
            for (int j = 0; j < c; ++j) {
                values[i][j] = Serializer.read(dis);
            }
        }
    }
}
