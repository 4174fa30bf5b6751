/*
 * Draws a progress gauge as an indefinite activity indicator: the constructor forces indefinite
 * mode and value 2, so the running animation is the normal state. loadStyle and loadColors read
 * images, colors, bar geometry and text options from the style. sizeContent then fixes the content
 * size, turns maxValue into an animation range and builds the offscreen buffer that paintContent
 * draws. While the value is 2 and the item is shown, the gauge is registered with AnimationThread,
 * and each updateAnimation call advances animPos; onShown, onHidden and setValue keep that
 * registration in step with the value and the shown flag.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Gauge extends Context {
    /**
     * Animation mode that selects back-and-forth image movement in updateAnimation; any other
     * animMode scrolls in one direction.
     */
    private static int DEFAULT_STYLE = 1;
    /**
     * Horizontal animation position: a pixel offset for the moving image or bar pattern, or a step
     * count for value 3.
     */
    private int animPos;
    /**
     * Vertical offset of the image inside a fixed-height content area, set in sizeContent.
     */
    private int imageYOffset;
    /**
     * Upper bound of the value; -1 until sizeContent replaces it, and loadStyle reads the text
     * settings only when it is not -1.
     */
    private int maxValue;
    private int value;
    private String valueText;

    private boolean interactive;
    private boolean indefinite;
    private boolean circular;
    private boolean buttonMode;

    /**
     * Offscreen image holding the pre-rendered bar or indefinite pattern; it is created in
     * buildBarImage or sizeContent and drawn by paintContent.
     */
    private Image buffer;
    private Image image;
    private Image sliderImage;
    private Image inactiveImage;

    // bar settings:

    private int barStyle = 1;
    /**
     * Gap and width in pixels of the bar segments; one segment period is barGap + barWidth, which
     * is 9 pixels by default.
     */
    private int barGap = 6;
    private int barWidth = 3;
    private int barColor = 0xffffff;
    private int fillColor = 0xff;
    private int backgroundColor = 0xffffff;
    /**
     * Set only when a background color is styled; the directly drawn bar then paints its full area
     * first.
     */
    private boolean showBackground;

    // text settings:
    private boolean showText = true;
    private Font font;
    private int textColor;
    /**
     * 0 puts the text before the bar, 1 at the right border, and 2 centered over the item, as
     * paintContent uses it.
     */
    private int textAlign = 0;
    /**
     * Width reserved for the value text, including horizontal padding; 0 when no text is shown.
     */
    private int textWidth;

    // common settings:
    private int step = 1;
    private int animMode;
    /**
     * True while the back-and-forth image animation is moving leftwards.
     */
    private boolean reversing;

    // slider settings:
    private int sliderOffset;


    /**
     * Creates a new indefinite, non-interactive gauge.
     *
     * @param text         the text label for this gauge
     * @param interactive  not used
     * @param maxValue     not used
     * @param initialValue not used
     * @param style        the style of this item
     */
    public Gauge(String text, boolean interactive, int maxValue, int initialValue, PropertyMap style) {
        // maxValue -1 marks the gauge as not yet sized.
        super(text, 0, 0, style);
        this.interactive = false;
        this.maxValue = -1;

        this.indefinite = true;
        // Starts in the running state; the animation is registered here only if the item is
        // already shown, and otherwise onShown registers it.
        this.setValue(2);
    }


    /**
     * Sets the current value of this gauge.
     * For indefinite Gauges the followings values are valid:<br/>
     * <ul>
     *   <li>0 = no activity (deactivates the gauge specific timer)</li>
     *   <li>1 = continuous-idle, same as 0</li>
     *   <li>2 = continuous-running (activates the gauge specific timer)</li>
     *   <li>3 = incremental-updating (advances the animation position)</li>
     * </ul>
     *
     * @param value the current value
     */
    public void setValue(int value) {
        if (this.indefinite) {
            int newValue = value;
            // Leaving the running state unregisters the gauge from AnimationThread before the new
            // value is stored.
            if (this.value == 2 && newValue != 2) {
                // deactivate animation
                AnimationThread.removeAnimation(this);
            }

            if (newValue == 0) {
                this.animPos = 0;

            } else {
                if (newValue == 2) {
                    // Registers only when shown and not already running, so calling setValue(2)
                    // twice does not make a second addAnimation call.
                    if (this.shown && this.value != 2) {
                        AnimationThread.addAnimation(this);
                    }
                } else if (newValue == 1) {
                    this.animPos = 0;
                } else if (newValue == 3) {
                    // Value 3 steps the position once per call and wraps to 0 past maxValue; with
                    // maxValue 20, the 21st call from 0 returns it to 0.
                    this.animPos++;
                    if (this.animPos > this.maxValue) {
                        this.animPos = 0;
                    }
                } else {
                    throw new IllegalArgumentException("Invalid value for indefinite Gauge: " + value);
                }
            }
        } else if (value < 0) {
            // Determinate values are clamped into 0..maxValue before they are stored.
            value = 0;
        } else if (value > this.maxValue) {
            value = this.maxValue;
        }
        this.value = value;

        // The text is rebuilt on every call, so paintContent never draws a stale number.
        this.valueText = Integer.toString(value);
        if (this.circular) {
            this.valueText += (char) 0x25;
        }

        // buildIndefiniteImage draws into buffer, which sizeContent creates, so rebuilding waits
        // for initialization and is skipped when a view draws the item.
        if (view == null && isInitialized()) {
            if (this.indefinite) {
                buildIndefiniteImage();
            } else if (this.image == null && this.barStyle != 0) {
                buildBarImage();
            }
        }
        if (this.shown) {
            requestRepaint();
        }
    }

    private void buildBarImage() {
        // Scales through a percentage, so maxValue must not be 0: value 30 of 120 gives 25
        // percent, and a 110-pixel content with 10 pixels of text gives a 25-pixel bar.
        int percent = 100 * this.value / this.maxValue;
        int width = percent * (this.contentWidth - this.textWidth) / 100;
        // A zero width is raised to 1 because Image.createImage rejects a width of zero or less.
        if (width == 0) {
            width = 1;
        }
        this.buffer = Image.createImage(width, this.contentHeight);
        Graphics g = this.buffer.getGraphics();
        // A styled image is tiled left to right with a top-left anchor until the width is covered;
        // the last copy is cut off at the buffer edge.
        if (this.image != null) {
            int imageWidth = this.image.getWidth();
            int x = 0;
            while (x < width) {
                g.drawImage(this.image, x, 0, 0x14);
                x += imageWidth;
            }
        } else if (this.barStyle == 1) {
            g.setColor(this.fillColor);
            g.fillRect(0, 0, width, this.contentHeight);
            g.setColor(this.barColor);
            // Segments start one gap in and repeat every barWidth + barGap pixels: with the
            // defaults 6 and 3, a 25-pixel bar gets segments at 6, 15 and 24.
            int x = this.barGap;
            while (x < width) {
                g.fillRect(x, 0, this.barWidth, this.contentHeight);
                x += this.barWidth + this.barGap;
            }
        } else {
            g.setColor(this.fillColor);
            g.fillRect(0, 0, width, this.contentHeight);
        }
    }

    private void buildIndefiniteImage() {
        int width;
        // Draws into the buffer made by sizeContent, which has the full content width because
        // indefinite gauges show no text.
        Graphics g = this.buffer.getGraphics();
        int start;
        int step;
        // Values 0 and 1 show a solid idle bar.
        if (this.value == 0 || this.value == 1) {
            g.setColor(this.barColor);
            g.fillRect(0, 0, this.contentWidth, this.contentHeight);
        } else {
            if (this.value == 2) {
                g.setColor(this.fillColor);
                g.fillRect(0, 0, this.contentWidth, this.contentHeight);
                g.setColor(this.barColor);
                start = this.animPos;
                step = this.barGap + this.barWidth;
                // Starting one period left of animPos draws the segment entering from the left
                // edge: with animPos 4 and period 9, segments are drawn at -5, 4, 13 and onward.
                start -= step;
                for (width = start; width < this.contentWidth; width += step) {
                    g.fillRect(width, 0, this.barWidth, this.contentHeight);
                }
            } else {
                // Value 3 fills blocks up to animPos as a share of maxValue: animPos 5 of 20 over
                // 100 pixels gives a 25-pixel span, filled with barGap-wide blocks at 0, 9 and 18.
                int percent = 100 * this.animPos / this.maxValue;
                width = this.contentWidth * percent / 100;
                g.setColor(this.barColor);
                g.fillRect(0, 0, this.contentWidth, this.contentHeight);
                g.setColor(this.fillColor);
                step = this.barGap + this.barWidth;
                start = 0;
                while (start < width) {
                    g.fillRect(start, 0, this.barGap, this.contentHeight);
                    start += step;
                }
            }
        }
    }

    /**
     * Gets the current value of this gauge.
     *
     * @return the current value
     */
    public int getValue() {
        return this.value;
    }

    /**
     * Gets the maximum value of this gauge.
     *
     * @return the maximum value
     */
    public int getMaxValue() {
        return this.maxValue;
    }

    public void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        // Left-aligned text is drawn first and shifts the bar right by textWidth; the other
        // alignments are drawn after the bar.
        if (this.showText && this.textAlign == 0) {
            g.setFont(this.font);
            g.setColor(this.textColor);
            g.drawString(this.valueText, x, y, 0x14);
            x += this.textWidth;
        }
        // The inactive image is drawn first, so the value image lands on top of it.
        if (this.inactiveImage != null) {
            g.drawImage(this.inactiveImage, x, y + this.imageYOffset, 0x14);
        }
        if (this.indefinite) {
            if (this.image != null) {
                // A styled image is moved by animPos instead of redrawing a buffer.
                g.drawImage(this.image, x + this.animPos, y + this.imageYOffset, 0x14);

            } else if (this.buffer != null) {
                g.drawImage(this.buffer, x, y + this.imageYOffset, 0x14);
            }
        } else if (this.image != null) {
            // Value 0 draws nothing, except in button mode, where the button still shows at its
            // start.
            if (!(this.value == 0 && !this.buttonMode)) {
                // The slider track is anchored vertically centered and left (anchor 6), and it is
                // drawn before the button so the button covers it.
                if (this.sliderImage != null) {
                    g.drawImage(this.sliderImage, x, y + this.contentHeight / 2, 6); // must come before the next call
                }
                if (this.buttonMode) {
                    // The button moves over sliderOffset pixels in proportion to the value:
                    // sliderOffset 80 and value 5 of 10 place it 40 pixels in.
                    int offset = this.sliderOffset * this.value / this.maxValue;
                    g.drawImage(this.image, x + offset, y + this.imageYOffset, 0x14);
                } else {
                    // Only the share of the image that matches value/maxValue stays visible; the
                    // old clip is restored afterwards so later drawing is not cut off.
                    int imageWidth = this.image.getWidth() * this.value / this.maxValue;
                    // clip to the part representing the value:
                    int oldClipX = g.getClipX();
                    int oldClipY = g.getClipY();
                    int oldClipWidth = g.getClipWidth();
                    int oldClipHeight = g.getClipHeight();
                    g.clipRect(x, oldClipY, imageWidth, oldClipHeight);
                    g.drawImage(this.image, x, y + this.imageYOffset, 0x14);
                    g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
                }
            }
        } else if (this.barStyle == 0) {
            // this gauge is rendered directly:
            int width = this.contentWidth;
            if (this.showBackground) {
                g.setColor(this.backgroundColor);
                g.fillRect(x, y, this.contentWidth, this.contentHeight);
            }
            // Centered text overlays the bar, so only the other alignments take width from it.
            if (this.showText && this.textAlign != 2) {
                width -= this.textWidth;
            }
            // determine correct width which represents the value:

            width = width * this.value / this.maxValue;
            g.setColor(this.fillColor);
            // One extra pixel keeps a sliver visible at value 0.
            g.fillRect(x, y, width + 1, this.contentHeight);
        } else {
            // Otherwise the bar pre-rendered by buildBarImage is drawn.
            g.drawImage(this.buffer, x, y, 0x14);
        }
        if (this.showText) {
            if (this.textAlign == 1) {
                g.setFont(this.font);
                g.setColor(this.textColor);
                // Anchor 24 (top, right) ends the text at the right border; the centered case uses
                // anchor 0x11 (top, horizontal center) at the midpoint between the borders.
                g.drawString(this.valueText, rightBorder, y, 24);
            } else if (this.textAlign == 2) {
                g.setFont(this.font);
                g.setColor(this.textColor);
                g.drawString(this.valueText, leftBorder + (rightBorder - leftBorder >> 1), y, 0x11);
            }
        }
    }

    protected void sizeContent(int firstLineWidth, int availWidth, int availHeight) {
        int fontHeight = 0;
        this.textWidth = 0;
        //if the gauge is indefinite there is no need to show its text value
        if (this.indefinite) {
            this.showText = false;
        }

        if (this.showText) {
            if (this.font == null) {
                this.font = Font.getDefaultFont();
            }
            fontHeight = this.font.getHeight();
            // Room is reserved for the maxValue text plus padding, so the bar keeps one width as
            // the number changes.
            this.textWidth = this.font.stringWidth("" + this.maxValue) + this.paddingHorizontal;
        }

        if (this.fixedHeight > 0) {
            this.contentHeight = this.fixedHeight;
            if (this.image != null) {
                int imgHeight = this.image.getHeight();
                // With a fixed height, layout bits 0x30 place the image: 0x20 pushes it to the
                // bottom, 0x30 centers it, and other settings leave the offset unchanged.
                if ((this.layout & 0x30) == 0x20) {
                    this.imageYOffset = this.fixedHeight - imgHeight;
                } else if ((this.layout & 0x30) == 0x30) {
                    this.imageYOffset = (this.fixedHeight - imgHeight) / 2;
                }
            }
        } else {
            if (this.image != null) {
                this.contentHeight = this.image.getHeight();
            } else {
                // Without a fixed height or an image the bar is 10 pixels high, raised to the font
                // height if the font is taller.
                this.contentHeight = 10;
            }
        }
        if (this.contentHeight < fontHeight) {
            this.contentHeight = fontHeight;
        }

        // With no image, an indefinite gauge or a fixed width, the size comes from the style and
        // the available space instead of from the image.
        if (this.image == null || this.indefinite || this.fixedWidth != 0) {
            if (this.fixedWidth > 0) {
                this.contentWidth = this.fixedWidth + this.textWidth;
            } else if (this.fullWidth) {
                this.contentWidth = availWidth;
            } else {
                // use 1/3 of the available width:
                if ((this.layout & 0x400) == 0x400) {
                    // use at least 10 pixels:
                    this.contentWidth = Math.max(availWidth / 3, 10);
                } else {
                    this.contentWidth = firstLineWidth;
                }
            }
        } else if (this.buttonMode) {
            if (this.sliderImage != null) {
                this.contentWidth = this.sliderImage.getWidth() + this.textWidth;
                // sliderOffset is how far the button can travel: a 100-pixel slider and a 20-pixel
                // button give 80.
                this.sliderOffset = this.sliderImage.getWidth() - this.image.getWidth();
            } else {
                if (this.fixedWidth > 0) {
                    this.contentWidth = this.fixedWidth + this.textWidth;
                } else if (this.fullWidth) {
                    this.contentWidth = availWidth;
                } else {
                    this.contentWidth = firstLineWidth;
                }
                // Without a slider image, the travel is what is left of the content after the text
                // and the button.
                this.sliderOffset = this.contentWidth - (this.textWidth + this.image.getWidth());
            }
        } else {
            // A plain image gauge is exactly as wide as its image plus the text.
            this.contentWidth = this.image.getWidth() + this.textWidth;
        }

        if (this.indefinite) {
            if (this.image != null) {
                if (this.value == 0 || this.value == 2) {
                    // For a moving image at value 0 or 2, maxValue becomes the pixel width it
                    // travels; otherwise it counts how many image widths fit, which is the step
                    // range of value 3.
                    this.maxValue = this.contentWidth;
                } else {
                    this.maxValue = this.contentWidth / this.image.getWidth();
                }
            } else {
                // Without an image, value 3 wraps after 20 steps.
                this.maxValue = 20;
            }
            int lineWidth = this.contentWidth - this.textWidth;
            int lineHeight2 = this.contentHeight;
            // A content size of zero or less is rejected because createImage needs a positive
            // size; the message reports availWidth.
            if (lineWidth <= 0 || lineHeight2 <= 0) {
                throw new IllegalArgumentException("invalid lineWidth for gauge: " + availWidth);
            }
            // The buffer must exist before buildIndefiniteImage draws into it.
            this.buffer = Image.createImage(lineWidth, lineHeight2);
            buildIndefiniteImage();

        } else if (this.image == null && this.barStyle != 0) {

            buildBarImage();
        }
    }

    protected String getTypeName() {
        return "gauge";
    }

    public void loadStyle(PropertyMap style) {
        super.loadStyle(style);

        // A style value of 0 selects the segmented bar (barStyle 1); any other value selects
        // direct drawing (barStyle 0).
        Integer barStyleInt = style.getIntProperty(21);
        if (barStyleInt != null) {
            if (barStyleInt.intValue() == 0) {
                this.barStyle = 1;
            } else {
                this.barStyle = 0;
            }
        }

        // A failed image load is logged and leaves the current image unchanged.
        String imageUrl = style.getProperty(17);
        if (imageUrl != null) {
            try {
                this.image = Resources.getImage(imageUrl, false);
            } catch (IOException e) {
                ErrorReporter.log("error", "de.enough.polish.ui.Gauge", 959, "unable to load gauge-image [" + imageUrl + "]: ", e);
            }
        }

        imageUrl = style.getProperty(131);
        if (imageUrl != null) {
            try {
                this.inactiveImage = Resources.getImage(imageUrl, false);
            } catch (IOException e) {
                ErrorReporter.log("error", "de.enough.polish.ui.Gauge", 970, "unable to load gauge-inactive-image [" + imageUrl + "]: ", e);
            }
        }
        // Text options are read only once maxValue is no longer the constructor's -1.
        if (this.maxValue != -1) {

            Boolean showTextBool = style.getBooleanProperty(25);
            if (showTextBool != null) {
                this.showText = showTextBool.booleanValue();
            }
            if (style.getFont() != null) {
                this.font = style.getFont();
            }
            this.textColor = style.getFontColor();
            Integer textAlignInt = style.getIntProperty(26);
            if (textAlignInt != null) {
                this.textAlign = textAlignInt.intValue();
            }
        }

        Integer animModeInt = style.getIntProperty(130);
        if (animModeInt != null) {
            this.animMode = animModeInt.intValue();
        }

        // A button image replaces any image from property 17 and switches the gauge to button
        // mode; the slider image is the track the button moves along.
        imageUrl = style.getProperty(151);
        if (imageUrl != null) {
            try {
                this.image = Resources.getImage(imageUrl, false);
                this.buttonMode = true;
            } catch (IOException e) {
                ErrorReporter.log("error", "de.enough.polish.ui.Gauge", 1006, "unable to load gauge-button-image [" + imageUrl + "]: ", e);
            }
        }
        // load possible slider-image:
        imageUrl = style.getProperty(152);
        if (imageUrl != null) {
            try {
                this.sliderImage = Resources.getImage(imageUrl, false);
            } catch (IOException e) {
                ErrorReporter.log("error", "de.enough.polish.ui.Gauge", 1017, "unable to load gauge-slider-image [" + imageUrl + "]: ", e);
            }
        }
        // read possible circular setting:
        Boolean circularBool = style.getBooleanProperty(252);
        if (circularBool != null) {
            this.circular = circularBool.booleanValue();
        }
    }

    public void loadColors(PropertyMap style, boolean child) {
        super.loadColors(style, child);

        // Property 18 sets the fill color, and 353 sets a background color that also turns on
        // background painting.
        Integer primaryColorInt = style.getIntProperty(18);
        if (primaryColorInt != null) {
            this.fillColor = primaryColorInt.intValue();
        }
        Integer secondaryColorInt = style.getIntProperty(353);
        if (secondaryColorInt != null) {
            this.backgroundColor = secondaryColorInt.intValue();
            this.showBackground = true;
        }
        // Properties 19 and 20 give the fixed width and height that sizeContent uses.
        primaryColorInt = style.getIntProperty(19);
        if (primaryColorInt != null) {
            this.fixedWidth = primaryColorInt.intValue();
        }
        secondaryColorInt = style.getIntProperty(20);
        if (secondaryColorInt != null) {
            this.fixedHeight = secondaryColorInt.intValue();
        }
        // now load bar specific settings:
        Integer colorInt = style.getIntProperty(22);
        if (colorInt != null) {
            this.barColor = colorInt.intValue();
        }
        Integer widthInt = style.getIntProperty(23);
        if (widthInt != null) {
            this.barWidth = widthInt.intValue();
        }
        Integer gapInt = style.getIntProperty(24);
        if (gapInt != null) {
            this.barGap = gapInt.intValue();
        }
        // now load common animation settings:
        Integer stepInt = style.getIntProperty(129);
        if (stepInt != null) {
            // step is how far animPos moves on each updateAnimation call.
            this.step = stepInt.intValue();
        }
    }

    protected boolean handleKey(int keyCode, int gameAction) {
        // Keys are ignored unless interactive is true, and the constructor sets it to false.
        if (!this.interactive) {
            return false;
        }
        boolean handled = false;
        // Game action 5 raises and 2 lowers the value by one within 0..maxValue; each counts as
        // handled even at the limit, and setValue rebuilds the text and image before listeners are
        // notified.
        if (gameAction == 5) {
            // increase:
            if (this.value < this.maxValue) {
                this.value++;
                setValue(this.value);
                notifyStateChanged();
            }
            handled = true;
        } else if (gameAction == 2) {
            // decrease:
            if (this.value > 0) {
                this.value--;
                setValue(this.value);
                notifyStateChanged();
            }
            handled = true;
        }
        return handled;
    }

    public boolean updateAnimation() {
        boolean changed = super.updateAnimation();
        // When a view draws the item, only the superclass animation result counts.
        if (view != null) {
            return changed;
        }
        if (this.indefinite && this.value == 2 && isInitialized()) {
            // With an image and animMode 1, the image moves back and forth: with content 100,
            // image 20 and step 1, animPos rises to 80 and then falls back to 0.
            if (this.image != null && this.animMode == DEFAULT_STYLE) {
                if (this.reversing) {
                    this.animPos -= this.step;
                    if (this.animPos <= 0) {
                        this.animPos = 0;
                        this.reversing = false;
                    }
                } else {
                    this.animPos += this.step;
                    if (this.animPos >= this.contentWidth - this.image.getWidth()) {
                        this.animPos = this.contentWidth - this.image.getWidth();
                        this.reversing = true;
                    }
                }
            } else {
                this.animPos += this.step;
                if (this.image == null) {
                    // The bar pattern wraps after one segment period, the distance after which it
                    // repeats, so the scroll looks continuous; the buffer is redrawn on each step.
                    if (this.animPos > this.barGap + this.barWidth) {
                        this.animPos = 0;
                    }
                    buildIndefiniteImage();
                } else {
                    if (this.animPos > this.maxValue) {
                        // The image restarts fully left of the bar, at minus its width, so it
                        // slides in again.
                        this.animPos = -this.image.getWidth();
                    }
                }
            }
            // Returning true asks for a repaint on every tick while the gauge is running.
            return true;
        }
        return changed;
    }


    protected void onHidden() {
        super.onHidden();
        // A running gauge is unregistered when hidden, and the cleared shown flag then makes
        // setValue(2) skip registration until onShown.
        if (this.indefinite && this.value == 2) {
            AnimationThread.removeAnimation(this);
        }
        this.shown = false;
    }


    protected void onShown() {
        super.onShown();
        // A running gauge starts animating only once it is shown.
        if (this.indefinite && this.value == 2) {
            AnimationThread.addAnimation(this);
        }
        this.shown = true;
    }

}
