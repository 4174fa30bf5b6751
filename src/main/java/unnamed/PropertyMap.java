/*
 * Style properties keyed by small integer codes and held in two parallel arrays, keys and values,
 * which are searched in order; a null key array means there are no properties. Typed getters cast
 * or convert the value they find, and derived getters combine several codes. getFont builds and
 * caches a MIDP font, margin getters fall back to a shared code and then 0, and layout getters
 * fall back to another shared code and then 1. readFrom and writeTo persist the parent, border
 * type, flags and both arrays, but not the name or the cached font.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

public final class PropertyMap implements Persistable {
    public BaseDrawable parent;
    public static final Boolean TRUE_VALUE = Boolean.TRUE;
    public static final Boolean FALSE_VALUE = Boolean.FALSE;
    public Border type;
    private Font font;
    public int flags;
    private short[] keys;
    private Object[] values;
    public transient String name;

    public PropertyMap() {
        // Default instance has flags 20 and every other field null, so each getter returns null or
        // its fallback until put is called.
        this(null, 20, null, null, null, null);
    }

    public PropertyMap(String str, int i, BaseDrawable drawable, Border textElementType,
            short[] sArr, Object[] objArr) {
        this.name = str;
        this.flags = i;
        this.parent = drawable;
        this.type = textElementType;
        this.keys = sArr;
        this.values = objArr;
    }

    public final String getString(int i) {
        if (this.keys == null) {
            return null;
        }
        // Linear scan in which the first matching key wins; put keeps keys unique, so there is at
        // most one match.
        for (int i2 = 0; i2 < this.keys.length; i2++) {
            if (this.keys[i2] == i) {
                Object obj = this.values[i2];
                if (obj != null) {
                    return obj.toString();
                }
                return null;
            }
        }
        return null;
    }

    public final Object getObject(int i) {
        if (this.keys == null) {
            return null;
        }
        for (int i2 = 0; i2 < this.keys.length; i2++) {
            if (this.keys[i2] == i) {
                return this.values[i2];
            }
        }
        return null;
    }

    public final Integer getInteger(int i) {
        if (this.keys == null) {
            return null;
        }
        for (int i2 = 0; i2 < this.keys.length; i2++) {
            if (this.keys[i2] == i) {
                Object obj = this.values[i2];
                // A Color is converted to an Integer once and cached on the Color itself, so later
                // reads return the same object. Any other non-null value must already be an
                // Integer, or the cast throws ClassCastException.
                if (obj instanceof Color) {
                    Color color = (Color) obj;
                    if (color.cachedValue == null) {
                        color.cachedValue = new Integer(color.getValue());
                    }
                    return color.cachedValue;
                }
                return (Integer) obj;
            }
        }
        return null;
    }

    public final Color getHolder(int i) {
        if (this.keys == null) {
            return null;
        }
        for (int i2 = 0; i2 < this.keys.length; i2++) {
            if (this.keys[i2] == i) {
                // Throws ClassCastException when the stored value is not a Color.
                return (Color) this.values[i2];
            }
        }
        return null;
    }

    public final Boolean getBoolean(int i) {
        if (this.keys == null) {
            return null;
        }
        for (int i2 = 0; i2 < this.keys.length; i2++) {
            if (this.keys[i2] == i) {
                return (Boolean) this.values[i2];
            }
        }
        return null;
    }

    public final void refresh() {
        if (this.parent != null) {
            this.parent.refresh();
        }
    }

    public final Object getObjectProperty(int i) {
        return getObject(i);
    }

    public final Integer getIntProperty(int i) {
        return getInteger(i);
    }

    public final Boolean getBooleanProperty(int i) {
        return getBoolean(i);
    }

    public final String getProperty(int i) {
        return getString(i);
    }

    /** The text colour (key -17); black when none is set. */
    public final int getFontColor() {
        Color color = getHolder(-17);
        if (color != null) {
            return color.getValue();
        }
        return 0;
    }

    public final int getLineSpacing() {
        Color holder = getHolder(-17);
        if (holder != null) {
            return holder.getValue();
        }
        return 0;
    }

    // Builds the font from the stored font (-13) or from style (-14), size (-15) and face (-16).
    public final Font getFont() {
        // The font is built once and cached; after that it is never rebuilt, even if later puts
        // change the font codes. When none of the codes is present, null is returned and the next
        // call tries again.
        if (this.font == null) {
            int style = 0;
            boolean z = false;
            Font font = (Font) getObject(-13);
            // A stored Font object takes precedence over style, size and face.
            if (font != null) {
                this.font = font;
                return font;
            }
            Integer num = getInteger(-14);
            if (num != null) {
                style = num.intValue();
                z = true;
            }
            int size = 0;
            Dimension colorStop = null;
            Object object = getObject(-15);
            // A Dimension under -15 picks the size below, while a plain Integer is used directly
            // as the MIDP size.
            if (object instanceof Dimension) {
                colorStop = (Dimension) object;
            } else {
                Integer sizeValue = getInteger(-15);
                if (sizeValue != null) {
                    size = sizeValue.intValue();
                    z = true;
                }
            }
            int face = 0;
            Integer faceValue = getInteger(-16);
            if (faceValue != null) {
                face = faceValue.intValue();
                z = true;
            }
            // Absent codes stay 0, which MIDP reads as system face, plain style and medium size.
            if (z) {
                if (colorStop != null) {
                    // 8 = small, 0 = medium, 16 = large
                    if (colorStop.absolute) {
                        // For example, an absolute Dimension whose at(100) is 120 gives 16, 80
                        // gives 8, and exactly 100 gives 0.
                        if (colorStop.at(100) < 100) {
                            size = 8;
                        } else if (colorStop.at(100) == 100) {
                            size = 0;
                        } else {
                            size = 16;
                        }
                    } else {
                        // Pick the font size whose height is closest to the requested one.
                        int target = colorStop.at(100);
                        // Medium is kept on ties, and small is tried before large. For example,
                        // heights of 12, 15 and 18 for small, medium and large with a target of 13
                        // give differences of 1, 2 and 5, so small (8) is chosen.
                        int mediumDiff = Math.abs(Font.getFont(face, style, 0).getHeight() - target);
                        if (Math.abs(Font.getFont(face, style, 8).getHeight() - target) < mediumDiff) {
                            size = 8;
                        } else if (Math.abs(Font.getFont(face, style, 16).getHeight() - target) < mediumDiff) {
                            size = 16;
                        }
                    }
                    this.font = Font.getFont(face, style, size);
                } else {
                    this.font = Font.getFont(face, style, size);
                }
            }
        }
        return this.font;
    }

    /**
     * Replaces the value of an existing key in place. Otherwise it appends by copying both arrays
     * into ones a slot longer, so each new key costs a copy of the whole map. The key is cast to
     * short, so codes must lie between -32768 and 32767; a larger code is stored wrapped, and the
     * int-comparing getters will not find it under its original number.
     */
    public final void put(int i, Object obj) {
        if (this.keys == null) {
            this.keys = new short[]{(short) i};
            this.values = new Object[]{obj};
            return;
        }
        for (int i2 = 0; i2 < this.keys.length; i2++) {
            if (this.keys[i2] == i) {
                this.values[i2] = obj;
                return;
            }
        }
        short[] sArr = new short[(this.keys.length + 1)];
        System.arraycopy(this.keys, 0, sArr, 0, this.keys.length);
        sArr[this.keys.length] = (short) i;
        Object[] objArr = new Object[(this.keys.length + 1)];
        System.arraycopy(this.values, 0, objArr, 0, this.keys.length);
        objArr[this.keys.length] = obj;
        this.keys = sArr;
        this.values = objArr;
    }

    /**
     * Margin lookup: the side's own Dimension, else the shared one under 32712, else 0; i is
     * passed to Dimension.at.
     */
    private int lookupMetric(Dimension colorStop, int i) {
        if (colorStop == null) {
            colorStop = (Dimension) getObject(32712);
        }
        if (colorStop != null) {
            return colorStop.at(i);
        }
        return 0;
    }

    public final int getTopMargin(int i) {
        return lookupMetric((Dimension) getObject(-2), i);
    }

    public final int getRightMargin(int i) {
        return lookupMetric((Dimension) getObject(-3), i);
    }

    public final int getBottomMargin(int i) {
        return lookupMetric((Dimension) getObject(-4), i);
    }

    public final int getLeftMargin(int i) {
        return lookupMetric((Dimension) getObject(-5), i);
    }

    /**
     * Same pattern for layout values, with -6 as the shared fallback and 1 as the final default.
     */
    private int lookupDefault(Dimension colorStop, int i) {
        if (colorStop == null) {
            colorStop = (Dimension) getObject(-6);
        }
        if (colorStop != null) {
            return colorStop.at(i);
        }
        return 1;
    }

    public final int getWeightX(int i) {
        return lookupDefault((Dimension) getObject(-7), i);
    }

    public final int getWeightY(int i) {
        return lookupDefault((Dimension) getObject(-8), i);
    }

    public final int getSpacing(int i) {
        return lookupDefault((Dimension) getObject(-9), i);
    }

    public final int getRowSpan(int i) {
        return lookupDefault((Dimension) getObject(-10), i);
    }

    public final int getColSpan(int i) {
        return lookupDefault((Dimension) getObject(-11), i);
    }

    public final int getGridGap(int i) {
        return lookupDefault((Dimension) getObject(-12), i);
    }

    /**
     * Reads the fields in exactly the order writeTo writes them, so changing one side means
     * changing the other. The cached font and the name are left as they were.
     */
    public final void readFrom(DataInputStream dataInputStream) throws IOException {
        this.parent = (BaseDrawable) Serializer.read(dataInputStream);
        this.type = (Border) Serializer.read(dataInputStream);
        this.flags = dataInputStream.readInt();
        this.keys = (short[]) Serializer.read(dataInputStream);
        this.values = (Object[]) Serializer.read(dataInputStream);
    }

    public final void writeTo(DataOutputStream dataOutputStream) throws IOException {
        Serializer.write(this.parent, dataOutputStream);
        Serializer.write(this.type, dataOutputStream);
        dataOutputStream.writeInt(this.flags);
        Serializer.write(this.keys, dataOutputStream);
        Serializer.write(this.values, dataOutputStream);
    }

    /**
     * Returns the live array rather than a copy, so writing to it changes this map.
     */
    public final short[] getKeys() {
        return this.keys;
    }

    public final Object[] getValues() {
        return this.values;
    }
}
