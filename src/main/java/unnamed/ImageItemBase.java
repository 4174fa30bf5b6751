/*
 * Draws an icon together with optional text: the icon sits left of the text (alignment 4), right
 * of it (8), above it (16) or below it (32). applyStyle and applyAttributes read the alignment,
 * icon URL, zoom, filters, gap and padding. layout sizes the item and computes the icon origin,
 * ensureLayout adjusts that origin once the final width is known, and paint draws the icon and
 * then shifts the origin for the text. Zoom is static, with a scaled frame built in layout when
 * zoomSteps is -1, or animated, with animate stepping the size and paint showing it while the item
 * is focused.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageItemBase extends StringItem {
    protected Image icon;

    private int alignment;
    private boolean stretch;
    /**
     * Icon width including iconPadding for side placement; for stacked placement iconHeight below
     * also includes the gap.
     */
    private int iconWidth;

    private int iconHeight;
    /**
     * Vertical shift of the text when the icon is taller than the text.
     */
    private int offsetY;
    private boolean showText;
    /**
     * Zoom size as a percentage added to the icon size; 0 means no zoom.
     */
    private int zoomPercent;
    /**
     * Number of animation steps for the zoom; -1 selects the static zoom done in layout.
     */
    private int zoomSteps;
    private int zoomStep;
    /**
     * Cached ARGB pixels of the icon, the source of every scaled frame; cleared whenever the icon
     * changes.
     */
    private int[] rgbPixels;
    private boolean zoomingIn;
    private boolean zoomDone;
    /**
     * Two-element array of the scaled ARGB pixels and their width as an Integer; the height is the
     * pixel count divided by the width.
     */
    private Object[] scaledFrame;
    private int paddingY2;
    private int paddingX2;
    private int gap;
    private int iconX;
    private int iconY;
    private ImageFilter[] filters2;
    private boolean filtersActive2;
    /**
     * Filter input made from the icon on the first filtered paint and dropped whenever the filters
     * or their state change.
     */
    private PixelBuffer filterCache;
    /**
     * The filter array last copied from the style, compared by identity so it is copied only once.
     */
    private ImageFilter[] lastFilters2;
    private int filterLevel;

    public ImageItemBase(String text, Image image) {
        this(null, text, image, null);
    }

    public ImageItemBase(String text, Image image, PropertyMap style) {
        this(null, text, image, style);
    }

    public ImageItemBase(String label, String text, Image image, PropertyMap style) {
        super(label, text, 3, style);
        this.alignment = 4;
        this.showText = true;
        // -1 disables the zoom animation until a style sets a step count.
        this.zoomSteps = -1;
        if (image != null) {
            this.setImage(image, null);
        }
    }

    protected String getStyleName() {
        return "icon";
    }

    protected void layout(int availableWidth, int leftBorder, int rightBorder) {
        int bottomPadding;
        int verticalOffset;
        int y;
        int[] scaledRGB;
        // Without an icon the item consists of its text only, or is empty when the text is hidden.
        if (this.icon == null) {
            if (this.showText) {
                super.layout(availableWidth, leftBorder, rightBorder);
                this.offsetY = 0;
            } else {
                this.contentWidth = 0;
                this.contentHeight = 0;
            }
            return;
        }
        int width = this.icon.getWidth();
        int height = this.icon.getHeight();
        this.iconWidth = width;
        this.iconHeight = height;
        verticalOffset = 0;
        if (this.alignment == 4 || this.alignment == 8) {
            // For side placement, the icon width plus padding is taken from the width left for the
            // text.
            this.iconWidth = width += this.iconPadding;
            availableWidth -= width;
            leftBorder -= width;
            if (this.showText) {
                // If the subtraction leaves leftBorder at 0 or below, the original value is
                // restored for the text layout.
                if (leftBorder <= 0) {
                    leftBorder += width;
                }
                super.layout(availableWidth, leftBorder, rightBorder);
            } else {
                this.contentWidth = 0;
                this.contentHeight = height;
            }
            if (height > this.contentHeight) {
                // When the icon is taller, the text moves by anchor bits 0x30: 32 moves it to the
                // bottom, 48 or 0 centers it, and any other value keeps it at the top; an icon 30
                // high and centered text 20 high give offsetY 5.
                bottomPadding = this.anchor & 0x30;
                if (bottomPadding != 48 && bottomPadding != 0) {
                    if (bottomPadding == 32) {
                        this.offsetY = height - this.contentHeight;
                    } else {
                        this.offsetY = 0;
                    }
                } else {
                    this.offsetY = (height - this.contentHeight) / 2;
                }
                this.contentHeight = height;
            } else if (this.contentHeight > height) {
                // When the text is taller, the icon moves instead, following the same anchor
                // rules.
                this.offsetY = 0;
                bottomPadding = this.anchor & 0x30;
                if (bottomPadding == 48 || bottomPadding == 0) {
                    verticalOffset = (this.contentHeight - height) / 2;
                } else {
                    if (bottomPadding == 32) {
                        verticalOffset = this.contentHeight - height;
                    }
                }
            } else {
                this.offsetY = 0;
            }
            // A right-side icon without stretch gives the whole available width to the text, so
            // the icon ends at the right edge.
            if (this.boundsKnown && this.alignment == 8 && !this.stretch) {
                this.contentWidth = availableWidth;
            }
            this.contentWidth += width;
        } else {
            // Stacked placement adds the gap, which defaults to defaultGap, between the icon and
            // the text.
            if (this.gap == 0) {
                this.gap = this.defaultGap;
            }
            height += this.gap;
            this.iconHeight = height;
            if (this.showText) {
                super.layout(availableWidth, leftBorder, rightBorder);
            } else {
                this.contentHeight = 0;
                this.contentWidth = 0;
            }
            this.contentHeight += height;
            // The stacked width is the larger of the text width and the icon width.
            if (width > this.contentWidth) {
                this.contentWidth = width;
            }
        }
        y = verticalOffset;
        // From here on, bottomPadding holds the horizontal icon offset.
        bottomPadding = 0;
        if (this.alignment == 4) {
            if (this.stretch && this.boundsKnown) {
                if (this.centered) {
                    bottomPadding = leftBorder + width - this.contentWidth >> 1;
                } else if (this.rightAligned) {
                    bottomPadding = leftBorder + width - this.contentWidth;
                }
            }
        } else if (this.alignment == 8) {
            bottomPadding = availableWidth;
            if (this.stretch && this.boundsKnown) {
                if (this.centered) {
                    bottomPadding -= leftBorder + width - this.contentWidth >> 1;
                } else if (!this.rightAligned) {
                    bottomPadding = this.contentWidth - width;
                }
            }
        } else {
            // Other alignments center the icon: 100 pixels of content and a 40-pixel icon give an
            // offset of 30 when the bounds are not yet known.
            if (this.boundsKnown) {
                bottomPadding = leftBorder - width >> 1;
            } else {
                bottomPadding = this.contentWidth - width >> 1;
            }
            // Alignment 32 puts the icon under the text.
            if (this.alignment == 32) {
                y += this.contentHeight - height;
            }
        }
        this.iconX = bottomPadding;
        this.iconY = y;
        // Static zoom reads the icon's pixels once and scales them by zoomPercent, so a 40 by 20
        // icon at 50 percent becomes 60 by 30; a zoom of 100 is skipped here.
        if (this.zoomSteps == -1 && this.zoomPercent != 0 && this.zoomPercent != 100) {
            width = this.icon.getWidth();
            height = this.icon.getHeight();
            scaledRGB = this.rgbPixels;
            if (scaledRGB == null) {
                scaledRGB = new int[width * height];
                this.icon.getRGB(scaledRGB, 0, width, 0, 0, width, height);
                this.rgbPixels = scaledRGB;
            }
            int newWidth = width + width * this.zoomPercent / 100;
            scaledRGB = CacheChain.resizePixels(newWidth, height + height * this.zoomPercent / 100, width, width, height, scaledRGB);
            this.scaledFrame = new Object[]{
                scaledRGB,
                new Integer(newWidth)
            };
        }
    }

    /**
     * Called with the final width: alignments 16 and 32 add half the spare width to iconX, and
     * alignment 8 places the icon flush right.
     */
    protected final void ensureLayout(int width) {
        if (this.alignment == 16 || this.alignment == 32) {
            this.iconX += (width - this.contentWidth) / 2;
        } else if (this.alignment == 8) {
            this.iconX = width - this.iconWidth;
        }

        super.ensureLayout(width);
    }

    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        Object sf;
        int sw;
        int sh;
        ImageFilter[] fil;
        PixelBuffer img;
        if (this.icon != null) {
            // Item padding offsets the icon and is taken off again before the text is painted.
            int xOffset = paddingX2 + x;
            int yOffset = paddingY2 + y;
            sf = this.scaledFrame;
            // A scaled frame is drawn while an animated zoom is under way on a focused item, or
            // whenever a static zoom frame exists.
            if ((this.zoomSteps != -1 && this.focused && sf != null && !this.zoomDone) || (this.zoomSteps == -1 && sf != null && this.zoomPercent != 0)) {
                int[] scaledRGB = (int[])((Object[])sf)[0];
                sw = ((Integer)((Object[])sf)[1]).intValue();
                sh = scaledRGB.length / sw;
                // The frame is centered on the icon box and extends equally past it when it is
                // larger.
                ColorRamp.drawClipped(scaledRGB, xOffset + this.iconX + (this.iconWidth - sw >> 1), yOffset + this.iconY + (this.iconHeight - sh >> 1), sw, sh, true, g);
            } else if (this.filtersActive2 && (fil = this.filters2) != null) {
                // The filter source is built once from the icon and reused until it is
                // invalidated.
                if ((img = this.filterCache) == null) {
                    img = new PixelBuffer(this.icon, true);
                    this.filterCache = img;
                }

                applyFilters(xOffset + this.iconX, yOffset + this.iconY, fil, img, this.filterLevel, g);
            } else {
                // Anchor 20 is top-left.
                g.drawImage(this.icon, xOffset + this.iconX, yOffset + this.iconY, 20);
            }

            // After the icon, the text origin moves right of a left icon, inside a right icon, or
            // below a top icon; side icons also apply offsetY.
            if (this.alignment == 4) {
                xOffset += this.iconWidth;
                leftBorder += this.iconWidth;
                yOffset += this.offsetY;
            } else if (this.alignment == 8) {
                rightBorder -= this.iconWidth;
                yOffset += this.offsetY;
            } else if (this.alignment == 16) {
                yOffset += this.iconHeight;
            }

            x = xOffset - paddingX2;
            y = yOffset - paddingY2;
        }

        if (this.showText) {
            super.paint(x, y, leftBorder, rightBorder, g);
        }
    }

    public void applyStyle(PropertyMap style) {
        Object obj;
        if ((obj = style.getInteger(7)) != null) {
            // Style values 0 to 4 map to alignments 4, 8, 16, 32 and 3; other values keep the
            // current alignment.
            switch(((Integer)obj).intValue()) {
                case 0:
                    this.alignment = 4;
                    break;
                case 1:
                    this.alignment = 8;
                    break;
                case 2:
                    this.alignment = 16;
                    break;
                case 3:
                    this.alignment = 32;
                    break;
                case 4:
                    this.alignment = 3;
                    break;
            }
        }

        if ((obj = style.getBoolean(272)) != null) {
            this.stretch = ((Boolean)obj).booleanValue();
        }

        String url;
        if ((url = style.getString(6)) != null) {
            Context subContext = this;

            Context parent;
            // Climbs the parents to the first ParentGroup. subContext ends up as the ancestor
            // directly below it, and the climb stops at the root.
            for(parent = this.parent; parent != null && !(parent instanceof ParentGroup); parent = parent.parent) {
                if (parent.parent == null) {
                    break;
                }

                subContext = parent;
            }

            // A ParentGroup found above resolves the URL for the child directly below it; without
            // one, a %INDEX% placeholder cannot be resolved and raises an error.
            if (parent instanceof ParentGroup) {
                url = ((ParentGroup)parent).resolveUrl(url, subContext);
            } else if (url.indexOf("%INDEX%") != -1) {
                throw new IllegalStateException("IconItem cannot resolve %INDEX% in url since parent is not a container: " + parent + ", parent=" + this.parent);
            }

            try {
                // lets the IOException handler compile whatever the loader declares
                if (false) {
                    throw (IOException) null;
                }
                // A loaded icon replaces the old one and clears the pixel and zoom caches; a
                // failed load is logged and the old icon stays.
                if ((obj = Resources.loadImage(url, true)) != null) {
                    this.icon = (Image)obj;
                    this.rgbPixels = null;
                    this.scaledFrame = null;
                }
            } catch (IOException exception) {
                ErrorReporter.log("error", "de.enough.polish.ui.IconItem", 460, "unable to load image [" + url + "]", exception);
            }
        }

        if ((obj = style.getInteger(61)) != null) {
            this.zoomSteps = ((Integer)obj).intValue();
        }

        if ((obj = style.getObject(372)) != null) {
            // A new filter array is copied as fresh instances made through each class's
            // no-argument constructor, so this item holds its own filter objects; a class that
            // cannot be instantiated leaves a null slot and a logged warning.
            if (obj != this.lastFilters2) {
                this.filters2 = new ImageFilter[((ImageFilter[])obj).length];

                for(int i = 0; i < ((ImageFilter[])obj).length; ++i) {
                    ImageFilter filterSetting = ((ImageFilter[])obj)[i];

                    try {
                        this.filters2[i] = (ImageFilter)filterSetting.getClass().newInstance();
                    } catch (Exception exception) {
                        ErrorReporter.log("warn", "de.enough.polish.ui.IconItem", 486, "Unable to initialize filter class " + filterSetting.getClass().getName(), exception);
                    }
                }

                this.lastFilters2 = (ImageFilter[])obj;
            }
        } else if (this.filters2 != null) {
            // Without a filter property, all filter state is dropped.
            this.filters2 = null;
            this.lastFilters2 = null;
            this.filterCache = null;
        }

        if ((obj = style.getInteger(414)) != null) {
            this.filterLevel = ((Integer)obj).intValue();
        }

        if ((obj = style.getBoolean(111)) != null) {
            // true selects wrapMode 0 and false selects wrapMode 3.
            if (((Boolean)obj).booleanValue()) {
                this.wrapMode = 0;
            } else {
                this.wrapMode = 3;
            }
        }

        // The superclass style is applied after these fields are set.
        super.applyStyle(style);
    }

    public void applyAttributes(PropertyMap attributes, boolean isInitialized) {
        super.applyAttributes(attributes, isInitialized);
        Object obj;
        if ((obj = attributes.getInteger(286)) != null) {
            this.gap = ((Integer)obj).intValue();
        } else if (this.gap == 0) {
            // Without a gap attribute, the gap falls back to defaultGap once.
            this.gap = this.defaultGap;
        }

        if ((obj = attributes.getInteger(82)) != null) {
            this.paddingY2 = ((Integer)obj).intValue();
        }

        if ((obj = attributes.getInteger(81)) != null) {
            this.paddingX2 = ((Integer)obj).intValue();
        }

        if ((obj = attributes.getInteger(60)) != null) {
            this.zoomPercent = ((Integer)obj).intValue();
            // A zoom change invalidates the layout, which is where the static zoom frame is built.
            this.invalidate(false);
        }

        if (this.filters2 != null) {
            boolean filtersActive = false;

            for(int i = 0; i < this.filters2.length; ++i) {
                // Filters count as active if any present filter reports itself active; the cache
                // is dropped so the next paint rebuilds it.
                filtersActive |= this.filters2[i] != null && this.filters2[i].isActive();
            }

            this.filtersActive2 = filtersActive;
            this.filterCache = null;
        }
    }

    public final void setImageDefault(Image newImage) {
        this.setImage(newImage, null);
    }

    public final void setImage(Image newImage, PropertyMap replacedStyle) {
        // Does nothing for the same icon unless a different style is passed; the style is applied
        // before the icon changes.
        if (newImage != this.icon || replacedStyle != null && replacedStyle != this.style) {
            if (replacedStyle != null) {
                this.applyStyle(replacedStyle);
            }

            this.icon = newImage;
            this.rgbPixels = null;
            this.scaledFrame = null;
            // A needed layout is redone; otherwise a visible item is only repainted.
            if (this.needsLayout()) {
                this.relayout();
            } else {
                if (this.visible) {
                    this.repaint();
                }

            }
        }
    }

    public void setImage(Image newImage) {
        this.setImage(newImage, null);
    }

    public final void applyImage(Image newImage, PropertyMap style) {
        this.setImage(newImage, style);
    }

    public final void refresh() {
        this.repaint();
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
        this.invalidate(false);
    }

    public void animate(long time, ClippingRegion repaintRegion) {
        super.animate(time, repaintRegion);
        // The animated zoom grows by one step per call up to zoomSteps and then shrinks back; when
        // the step reaches 0, the frame is dropped and the plain icon returns. The call that
        // passes zoomSteps only reverses the direction and builds no new frame.
        if (this.zoomSteps != -1 && this.zoomPercent != 0 && !this.zoomDone && this.icon != null) {
            int width = this.icon.getWidth();
            int height = this.icon.getHeight();
            if (this.rgbPixels == null) {
                this.rgbPixels = new int[width * height];
                this.icon.getRGB(this.rgbPixels, 0, width, 0, 0, width, height);
            }

            int step = this.zoomStep;
            if (this.zoomingIn) {
                --step;
                if (step <= 0) {
                    this.zoomDone = true;
                    this.scaledFrame = null;
                    return;
                }
            } else {
                ++step;
                if (step > this.zoomSteps) {
                    this.zoomingIn = true;
                    return;
                }
            }

            this.zoomStep = step;
            // The size grows linearly with the step: a 50-pixel icon at 20 percent over 4 steps is
            // 55 pixels wide at step 2.
            int newWidth = width + width * this.zoomPercent * step / (this.zoomSteps * 100);
            int newHeight = height + height * this.zoomPercent * step / (this.zoomSteps * 100);
            int[] scaledRGB = CacheChain.resizePixels(newWidth, newHeight, width, width, height, this.rgbPixels);
            Object[] newScaledFrame = new Object[]{scaledRGB, new Integer(newWidth)};
            // The repaint area covers the larger of the old and new frames, so pixels left behind
            // by a shrinking frame are repainted; the stored frame keeps its own size.
            if (this.scaledFrame != null) {
                Object[] sf = this.scaledFrame;
                int[] oldScaledRGB = (int[])sf[0];
                int oldScaledWidth = ((Integer)sf[1]).intValue();
                int oldScaledHeight = oldScaledRGB.length / oldScaledWidth;
                if (oldScaledWidth > newWidth) {
                    newWidth = oldScaledWidth;
                }

                if (oldScaledHeight > newHeight) {
                    newHeight = oldScaledHeight;
                }
            }

            this.scaledFrame = newScaledFrame;
            this.repaintRegion(repaintRegion, this.iconX + (this.iconWidth - newWidth >> 1), this.iconY + (this.iconHeight - newHeight >> 1), newWidth, newHeight);
        }
    }

    protected void onStyleChanged(PropertyMap replacedStyle) {
        super.onStyleChanged(replacedStyle);
        // A style change restarts the zoom animation from its first step.
        this.zoomDone = false;
        this.zoomingIn = false;
        this.zoomStep = 0;
        this.scaledFrame = null;
    }

    public final void hideIcon(boolean showText) {
        // Drops the cached text lines and invalidates, so the text is laid out again with the new
        // setting.
        this.showText = showText;
        this.lines = null;
        this.dirty = true;
        this.invalidate(false);
    }
}
