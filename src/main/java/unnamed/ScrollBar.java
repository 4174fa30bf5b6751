/*
 * A vertical scroll indicator item. computeScroll decides from window and content sizes whether
 * the bar shows, and derives the slider offset and length. layoutContent sizes the track, and
 * paintSlider draws the slider as a drawable, a possibly tiled image or a filled rectangle.
 * applyAttributes reads the mode, image, colour, width, opacity, fade flag and minimum length from
 * the style. With fading on, animate lowers the opacity by 10 per frame in the cached pixels. A
 * slider that moves or resizes drops that cache and restores the opacity.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollBar extends Context
{

    private Image sliderImage;
    private boolean tileSlider;
    private int tileCount;
    private int scrollMode = 2;
    private int backgroundColor;
    private Dimension slider;
    private BaseDrawable trackItem;
    private int alpha = 255;
    private int scrollOffset;
    private int scrollLength;
    private int minLength = 1;
    protected int position;
    protected boolean visible;
    protected boolean fadeEnabled;

    public ScrollBar()
    {
    }

    public ScrollBar(PropertyMap style)
    {
        super( style );
    }

    /**
     * The bar hides and returns 0 when windowSize is at least windowStart, or when windowStart is
     * 0. That check also keeps the divisions below from dividing by zero. In every branch end
     * becomes the slider offset and start its length.
     */
    public final int computeScroll(int frameWidth, int windowSize, int windowStart, int scrollOffset, int scrollAreaHeight, int trackHeight, int availHeight, int overallHeight)
    {
        if ( windowSize >= windowStart || windowStart == 0 )
        {
            this.visible = false;
            return 0;
        }
        int start;
        int end;
        int oldLength = 0;
        int oldOffset;
        // oldLength keeps the previous offset and oldOffset the previous length, so a change can
        // be detected further down.
        oldLength = this.scrollOffset;
        oldOffset = this.scrollLength;
        this.visible = true;
        this.position = windowSize;
        // 8-bit fixed point, for example position 100, overallHeight 400, availHeight 200. start =
        // 25600/400 = 64 and end = 64*200>>>8 = 50, then start>>>8 = 0. The length of 0 is later
        // raised to minLength.
        if ( this.scrollMode == 1 && availHeight != -1 )
        {
            start = ( this.position << 8 ) / overallHeight;
            end = start * availHeight >>> 8;
            start = start >>> 8;
        }
        else if ( this.scrollMode == 0 && trackHeight != 0 )
        {
            end = ( scrollAreaHeight - scrollOffset ) * this.position / windowStart;
            start = trackHeight * this.position / windowStart;
        }
        else
        {
            end = -scrollOffset * this.position / windowStart;
            start = this.position * this.position / windowStart;
        }
        // Tiles are counted against the slider length of this call.
        if ( this.tileSlider && this.sliderImage != null )
        {
            // For example, a length of 50 with a 16-pixel image gives 3 tiles, and any length up
            // to the image height gives 1.
            if ( start > this.sliderImage.getHeight() )
            {
                this.tileCount = start / this.sliderImage.getHeight();
            }
            else
            {
                this.tileCount = 1;
            }
        }
        scrollOffset = end;
        trackHeight = start;
        // A negative offset is clamped to 0 and the overshoot is taken off the length: offset -5
        // with length 25 becomes offset 0, length 20.
        if ( end < 0 )
        {
            scrollOffset = 0;
            trackHeight = start + end;
        }
        this.scrollOffset = scrollOffset;
        // init reruns when the item is not yet set up or position differs from the last stored
        // availableHeight. The next line then records position for the next call.
        if ( !super.isInitialized || this.position != super.availableHeight )
        {
            super.init( frameWidth, frameWidth, windowSize );
        }
        super.availableHeight = this.position;
        // A moved or resized slider drops the cached pixel data and sets opacity back to alpha, so
        // a faded bar reappears when the content scrolls.
        if ( oldLength != scrollOffset || oldOffset != trackHeight )
        {
            super.rgbData = null;
            super.opacity = this.alpha;
        }
        frameWidth = trackHeight;
        // A length below minLength, which defaults to 1, is raised to it; a length of 0 becomes 1.
        if ( trackHeight < this.minLength )
        {
            frameWidth = this.minLength;
        }
        else if ( trackHeight < 0 )
        {
            frameWidth = 0;
        }
        this.scrollLength = frameWidth;
        return super.itemWidth;
    }

    public final void resetAlpha()
    {
        super.opacity = this.alpha;
    }

    /**
     * Fades only when the bar is visible, fading is enabled, cached pixels exist and opacity is
     * above 0. From 254 the opacity reaches 4 after 25 calls and is clamped to 0 on the 26th, when
     * the pixels are left as they were. Each pixel keeps its RGB and gets the new alpha byte. The
     * non-short-circuit | makes super.animate run on every call.
     */
    public final boolean animate()
    {
        boolean animationNeeded = false;
        final int[] screenBuffer = super.rgbData;
        if ( this.visible && this.fadeEnabled && screenBuffer != null && super.opacity > 0 )
        {
            super.opacity -= 10;
            if ( super.opacity <= 0 )
            {
                super.opacity = 0;
            }
            else
            {
                final int alpha24 = super.opacity << 24;
                int i = 0;
                while ( i < screenBuffer.length )
                {
                    screenBuffer[ i ] = ( (screenBuffer[ i ] & 0xFFFFFF) | alpha24 );
                    ++i;
                }
            }
            animationNeeded = true;
        }
        return animationNeeded | super.animate();
    }

    /**
     * Width comes from the slider dimension resolved against availHeight, or is 2 pixels without
     * one. Example for the height: position 200 with margins 2+2, padding 1+1 and no border gives
     * 194.
     */
    protected final void layoutContent(int availWidth, int availHeight, int leftBorderSize)
    {
        if ( this.slider != null )
        {
            super.contentWidth = this.slider.at(availHeight);
        }
        else
        {
            super.contentWidth = 2;
        }
        super.contentHeight = super.marginTop + super.marginBottom + super.paddingTop + super.paddingBottom + getBorderWidthTop() + getBorderWidthBottom();
        super.contentHeight = this.position - super.contentHeight;
    }

    public final void paintScrollBar(int x, int y, int width, int height, Graphics g)
    {
        // A hidden bar paints nothing, not even its background.
        if ( !this.visible )
        {
            return;
        }
        super.paintScrollBar( x, y, width, height, g );
    }

    protected final void paintSlider(int leftBorderSize, int leftBorderStart, int availWidth, int availHeight, Graphics g)
    {
        boolean clip = false;
        int clipX = 0;
        int clipY = 0;
        int clipWidth = 0;
        int clipHeight = 0;
        // When the slider runs past contentHeight, the clip is narrowed to the track and the saved
        // clip is restored afterwards, so later painting is unaffected.
        if ( this.scrollOffset + this.scrollLength > super.contentHeight )
        {
            clip = true;
            clipX = g.getClipX();
            clipY = g.getClipY();
            clipWidth = g.getClipWidth();
            clipHeight = g.getClipHeight();
            g.clipRect( clipX, leftBorderStart, clipWidth, super.contentHeight );
        }
        // Drawing precedence is the track drawable, then the slider image, then a filled rectangle
        // in backgroundColor.
        if ( this.trackItem != null )
        {
            this.trackItem.paint( leftBorderSize, this.scrollOffset + leftBorderStart, super.contentWidth, this.scrollLength, g );
        }
        else if ( this.sliderImage != null )
        {
            int tileHeight = this.sliderImage.getHeight();
            int counter = this.tileSlider ? this.tileCount : 1;
            // counter runs from tileCount-1 down to 0, so without tiling exactly one image is
            // drawn at the slider offset.
            while ( --counter  >= 0 )
            {
                // Anchor 20 is Graphics.TOP | Graphics.LEFT; tiles are stacked down the slider.
                g.drawImage( this.sliderImage, leftBorderSize, this.scrollOffset + leftBorderStart + counter * tileHeight, 20 );
            }
        }
        else
        {
            g.setColor( this.backgroundColor );
            g.fillRect( leftBorderSize, this.scrollOffset + leftBorderStart, super.contentWidth, this.scrollLength );
        }
        if ( clip )
        {
            g.setClip( clipX, clipY, clipWidth, clipHeight );
        }
    }

    protected final String getType()
    {
        return "scrollbar";
    }

    /**
     * Each property is applied only when present, so a missing one keeps the current value. A
     * width given directly in the style wins over the image width because it is read afterwards.
     */
    public final void applyAttributes(PropertyMap style)
    {
        super.applyAttributes( style );
        final String url;
        if ( ( url = style.getProperty(121) ) != null )
        {
            try
            {
                // A loaded image sets the slider width to the image width and the length to the
                // image height. A failure is logged and leaves the previous image in place.
                this.sliderImage = Resources.loadImage( url, false );
                this.slider = new Dimension( this.sliderImage.getWidth(), false );
                this.scrollLength = this.sliderImage.getHeight();
            }
            catch ( Exception e )
            {
                ErrorReporter.log( "error", "de.enough.polish.ui.ScrollBar", 378, new StringBuffer().append( "Unable to load scrollbar slider image " ).append( url ).toString(), e );
            }
        }
        final Boolean viewRotation;
        if ( ( viewRotation = style.getBooleanProperty(122) ) != null )
        {
            this.tileSlider = viewRotation.booleanValue();
        }
        Dimension sliderWidth;
        if ( ( sliderWidth = (Dimension) style.getObjectProperty(119) ) != null )
        {
            this.slider = sliderWidth;
        }
        final Integer axis;
        if ( ( axis = style.getIntProperty(120) ) != null )
        {
            this.backgroundColor = axis.intValue();
        }
        final Integer layoutDirection;
        if ( ( layoutDirection = style.getIntProperty(123) ) != null )
        {
            this.scrollMode = layoutDirection.intValue();
        }
        final Dimension viewWidth;
        if ( ( viewWidth = (Dimension) style.getObjectProperty(31) ) != null )
        {
            super.opacity = this.alpha = viewWidth.at(255);
        }
        // An alpha of exactly 255, whether the default or taken from the style, is stored as 254.
        if ( this.alpha == 255 )
        {
            super.opacity = ( this.alpha = 254 );
        }
        final Boolean cropped;
        if ( ( cropped = style.getBooleanProperty(303) ) != null )
        {
            this.fadeEnabled = cropped.booleanValue();
        }
        final BaseDrawable highlight;
        if ( ( highlight = (BaseDrawable) style.getObjectProperty(358) ) != null )
        {
            this.trackItem = highlight;
        }
        final Dimension rowLabel;
        if ( ( rowLabel = (Dimension) style.getObjectProperty(402) ) != null )
        {
            // Resolved against contentHeight as it stands when the style is applied, not against
            // the later layout.
            this.minLength = rowLabel.at(super.contentHeight);
        }
    }
}
