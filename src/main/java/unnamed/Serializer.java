/*
 * Encodes values into a DataOutputStream as a one-byte type tag followed by a payload, and decodes
 * them back. It recurses into tables, vectors and object arrays, so nested values share one
 * format. writeObject picks the tag by testing the value's type in a fixed order, and readObject
 * switches on the tag, so payloads must be read in exactly the order they were written. A
 * Persistable is created by class name and then restores itself through its own writeTo/readFrom.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Writes and reads values as a type tag followed by the payload. A Persistable is stored as its
 * class name and its own fields, so it needs a public no-arg constructor. read/write wrap
 * IOException in a RuntimeException; readObject/writeObject pass it on.
 */
public final class Serializer {
    /**
     * The tag numbers are part of the stored format: changing one makes existing data unreadable
     * or read back as another type.
     */
    private static final byte NULL = 0;
    private static final byte STRING = 1;
    private static final byte INTEGER = 2;
    private static final byte BOOLEAN = 4;
    private static final byte HASHTABLE = 10;
    private static final byte VECTOR = 11;
    private static final byte SHORTS = 14;
    private static final byte OBJECTS = 15;
    private static final byte IMAGE = 16;
    private static final byte FONT = 17;
    private static final byte PERSISTABLE = 18;

    /**
     * Reads one value, turning an IOException into an unchecked RuntimeException that carries only
     * the exception's text.
     */
    public static Object read(final DataInputStream in) {
        try {
            return readObject(in);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public static void write(final Object value, final DataOutputStream out) {
        try {
            writeObject(value, out);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public static void writeObject(final Object value, final DataOutputStream out) throws IOException {
        if (value == null) {
            out.writeByte(NULL);
        } else if (value instanceof String) {
            out.writeByte(STRING);
            // writeUTF writes a two-byte length and then modified UTF-8; a string whose encoding
            // passes 65535 bytes throws UTFDataFormatException, which is an IOException.
            out.writeUTF((String) value);
        } else if (value instanceof Integer) {
            out.writeByte(INTEGER);
            out.writeInt(((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            out.writeByte(BOOLEAN);
            out.writeBoolean(((Boolean) value).booleanValue());
        } else if (value instanceof Hashtable) {
            final Hashtable table = (Hashtable) value;
            out.writeByte(HASHTABLE);
            // The count comes first so the reader knows how many pairs follow; each pair is
            // written as key then value, in the table's enumeration order.
            out.writeInt(table.size());
            for (Enumeration keys = table.keys(); keys.hasMoreElements();) {
                final Object key = keys.nextElement();
                writeObject(key, out);
                writeObject(table.get(key), out);
            }
        } else if (value instanceof Vector) {
            final Vector vector = (Vector) value;
            out.writeByte(VECTOR);
            out.writeInt(vector.size());
            for (int i = 0; i < vector.size(); i++) {
                writeObject(vector.elementAt(i), out);
            }
        } else if (value instanceof short[]) {
            // A short[] is not an Object[], so it has its own tag; each element takes two bytes
            // after the int length.
            final short[] shorts = (short[]) value;
            out.writeByte(SHORTS);
            out.writeInt(shorts.length);
            for (int i = 0; i < shorts.length; i++) {
                out.writeShort(shorts[i]);
            }
        } else if (value instanceof Object[]) {
            final Object[] objects = (Object[]) value;
            out.writeByte(OBJECTS);
            out.writeInt(objects.length);
            for (int i = 0; i < objects.length; i++) {
                writeObject(objects[i], out);
            }
        } else if (value instanceof Image) {
            // Images are stored as raw ARGB pixels, row after row, four bytes each: a 10 x 20
            // image writes 200 ints, which is 800 bytes plus the tag and the two sizes.
            final Image image = (Image) value;
            final int width = image.getWidth();
            final int height = image.getHeight();
            final int[] rgb = new int[width * height];
            image.getRGB(rgb, 0, width, 0, 0, width, height);
            out.writeByte(IMAGE);
            out.writeInt(width);
            out.writeInt(height);
            for (int i = 0; i < rgb.length; i++) {
                out.writeInt(rgb[i]);
            }
        } else if (value instanceof Font) {
            final Font font = (Font) value;
            out.writeByte(FONT);
            // Only face, style and size are kept; the reader passes them back to Font.getFont in
            // the same order.
            out.writeInt(font.getFace());
            out.writeInt(font.getStyle());
            out.writeInt(font.getSize());
        } else if (value instanceof Persistable) {
            // This branch is tested last, so a Persistable that is also a Hashtable or Vector is
            // stored by the earlier branch and does not come back as its own class.
            out.writeByte(PERSISTABLE);
            // The runtime class name is stored, so reading needs that exact class to be present
            // with a public no-arg constructor.
            out.writeUTF(value.getClass().getName());
            ((Persistable) value).writeTo(out);
        } else {
            throw new IOException("Cannot serialize " + value.getClass().getName());
        }
    }

    public static Object readObject(final DataInputStream in) throws IOException {
        final byte type = in.readByte();
        switch (type) {
            case NULL:
                return null;
            case STRING:
                return in.readUTF();
            case INTEGER:
                return new Integer(in.readInt());
            case BOOLEAN:
                return in.readBoolean() ? Boolean.TRUE : Boolean.FALSE;
            case HASHTABLE: {
                final int n = in.readInt();
                final Hashtable table = new Hashtable(n + 1);
                for (int i = 0; i < n; i++) {
                    final Object key = readObject(in);
                    final Object value = readObject(in);
                    // A pair with a null key or value is still read, which moves the stream past
                    // it, but it is dropped because a Hashtable cannot hold null.
                    if (key != null && value != null) {
                        table.put(key, value);
                    }
                }
                return table;
            }
            case VECTOR: {
                final int n = in.readInt();
                final Vector vector = new Vector(n + 1);
                for (int i = 0; i < n; i++) {
                    // Unlike a table, a Vector keeps null elements, so its size survives the round
                    // trip.
                    vector.addElement(readObject(in));
                }
                return vector;
            }
            case SHORTS: {
                final short[] shorts = new short[in.readInt()];
                for (int i = 0; i < shorts.length; i++) {
                    shorts[i] = in.readShort();
                }
                return shorts;
            }
            case OBJECTS: {
                final Object[] objects = new Object[in.readInt()];
                for (int i = 0; i < objects.length; i++) {
                    objects[i] = readObject(in);
                }
                return objects;
            }
            case IMAGE: {
                final int width = in.readInt();
                final int height = in.readInt();
                final int[] rgb = new int[width * height];
                for (int i = 0; i < rgb.length; i++) {
                    rgb[i] = in.readInt();
                }
                // The true flag keeps the alpha channel of each stored pixel.
                return Image.createRGBImage(rgb, width, height, true);
            }
            case FONT: {
                final int face = in.readInt();
                final int style = in.readInt();
                return Font.getFont(face, style, in.readInt());
            }
            case PERSISTABLE: {
                final String className = in.readUTF();
                final Persistable value;
                try {
                    // Any failure to load, instantiate or cast the class becomes an IOException
                    // naming the class.
                    value = (Persistable) Class.forName(className).newInstance();
                } catch (Exception e) {
                    throw new IOException("Cannot create " + className + ": " + e);
                }
                // The object then reads its own fields, which must match what its writeTo wrote.
                value.readFrom(in);
                return value;
            }
            default:
                // An unknown tag stops reading, since the length of its payload cannot be known.
                throw new IOException("Unknown serialized type " + type);
        }
    }
}
