package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows a text, either on a single (optionally scrolling) line or wrapped into several lines.
 * The text can be drawn with a text effect or passed through image filters.
 */
public class StringItem extends Context {
	/** 文本的字符串块 */
	protected String text;
	/** 文本行 */
	protected String[] lines;
	/** 文本颜色 */
	protected int textColor;
	/** 文本字体 */
	protected Font font;
	/** 是否单行显示 */
	protected boolean singleLine;
	/** 单行文本是否需要滚动 */
	private boolean scrolling;
	/** 滚动偏移 */
	protected int scrollOffset;
	/** 滚动范围 */
	private int scrollRange;
	/**
	 * True while a scrolling mode-0 text moves back to the right toward offset 0.
	 */
	private boolean scrollReverse;
	/** 动画的开关 */
	protected boolean animated = true;
	/** 允许的最大宽度 */
	protected int maxWidth;
	/** 滚动模式 */
	private int scrollMode = 0;
	/** 滚动每步的移动距离 */
	private int scrollStep = 1;
	private int paddingX;
	private int paddingY;
	/** 文本效果 */
	protected TextElement textEffect;
	/** 最大行数 */
	private int maxLines = Integer.MAX_VALUE;
	/** 超出截断后缀 */
	private String truncationSuffix = "...";
	private int lineGap = 0;
	/** 文本对齐 */
	private int alignment;
	/** 是否可见 */
	protected boolean visible = true;
	/** 是否需要重新布局 */
	protected boolean dirty;
	/** 文本上次提供的宽度 */
	private int lastWidth;
	/** 缓存宽度 */
	private int cachedWidth;
	/** 缓存高度 */
	private int cachedHeight;
	/** 图像过滤器 */
	private ImageFilter[] filters;
	/** 是否过滤 */
	private boolean filtersActive;
	/**
	 * Pixels of the text rendered once for filtered painting. Reset to null so that the next paint
	 * renders it again.
	 */
	private PixelBuffer cachedImage;
	/**
	 * The style's filter array that was last copied. Only the same array reference skips creating
	 * the filters again.
	 */
	private ImageFilter[] lastFilters;
	private int filterMode;

	/**
	 * 创建一个新的文字项目.
	 * @param labelTmp 标签
	 * @param textTmp 文本
	 */
	public StringItem(String labelTmp, String textTmp) {
		this(labelTmp, textTmp, 0);
	}

	/**
	 * 创建一个新的文字项目.
	 * @param labelTmp 标签
	 * @param textTmp 文本
	 * @param styleTmp 样式
	 */
	public StringItem(String labelTmp, String textTmp, PropertyMap styleTmp) {
		this(labelTmp, textTmp, 0, styleTmp);
	}

	/**
	 * labelStyleTmp is not used. This always delegates with label style 0 and no style.
	 */
	private StringItem(String labelTmp, String textTmp, int labelStyleTmp) {
		this(labelTmp, textTmp, 0, null);
	}

	/**
	 * 创建一个新的文字项目.
	 * @param labelTmp 标签
	 * @param textTmp 文本
	 * @param labelStyleTmp 外观模式
	 * @param styleTmp 样式
	 */
	public StringItem(String labelTmp, String textTmp, int labelStyleTmp, PropertyMap styleTmp) {
		super(labelTmp, 0, labelStyleTmp, styleTmp);
		this.text = textTmp;
	}

	/**
	 * Moves a scrolling single line by scrollStep per call. In mode 0 the offset falls until the
	 * text's right end (offset + scrollRange) is inside maxWidth, then rises back to 0. With range
	 * 150, width 100 and step 1, it goes from 0 to -51 and back.
	 */
	public void animate(long currentTime, ClippingRegion event) {
		super.animate(currentTime, event);
		if (this.animated && this.singleLine && this.scrolling) {
			int steps = this.scrollStep;
			int scrollMode = this.scrollMode;
			if (scrollMode == 0) {
				// scroll back and forth:
				if (this.scrollReverse) {
					this.scrollOffset += steps;
					if (this.scrollOffset >= 0) {
						// switch back direction:
						this.scrollReverse = false;
					}
				} else {
					this.scrollOffset -= steps;
					if (this.scrollOffset + this.scrollRange < this.maxWidth) {
						// switch back direction:
						this.scrollReverse = true;
					}
				}
			} else if (scrollMode == 1) {
				// scroll to the left and restart at the right:
				steps = this.scrollOffset - steps;
				// Once the whole text has left on the left side, it restarts just beyond the right
				// edge.
				if (steps + this.scrollRange < 0) {
					steps = this.maxWidth;
				}
				this.scrollOffset = steps;
			} else if (scrollMode == 2) {
				// scroll to the right and restart at the left:
				steps = this.scrollOffset + steps;
				// Once the text start has passed the right edge, it restarts fully hidden on the
				// left.
				if (steps > this.maxWidth) {
					steps = -this.scrollRange;
				}
				this.scrollOffset = steps;
			}
			// The whole content is repainted on every call while scrolling, even for modes that do
			// not move the text.
			addRepaintRegion(event, 0, 0, this.contentWidth, this.contentHeight);
		}
	}

	protected void onStyleChanged(PropertyMap newStyle) {
		super.onStyleChanged(newStyle);
		// Restarts scrolling from the left edge after a style change.
		if (this.scrolling) {
			this.scrollOffset = 0;
		}
	}

	protected void showNotify() {
		super.showNotify();
	}

	protected void hideNotify() {
		super.hideNotify();
	}

	/**
	 * Retrieves the text of this StringItem.
	 *
	 * @return the text contained in this item, or null if this item is empty.
	 */
	public final String getText() {
		return this.text;
	}

	/**
	 * Sets the text of this StringItem.
	 *
	 * @param textTmp the text contained in this item
	 */
	public final void setText(String textTmp) {
		setTextAndStyle(textTmp, null);
	}

	/**
	 * Sets the text of this StringItem and applies the given style.
	 *
	 * @param textTmp the text contained in this item
	 * @param newStyle new Style, ignored when null
	 */
	public final void setTextAndStyle(String textTmp, PropertyMap newStyle) {
		if (newStyle != null) {
			applyStyle(newStyle);
		}
		// check if text has indeed changed...
		if (textTmp != this.text) {
			this.text = textTmp;
			// Without text, the lines are dropped at once so that paint draws nothing before the
			// next layout. A new non-null text keeps the old lines until layout runs.
			if (textTmp == null) {
				this.lines = null;
			}
			// Filtered pixels of the old text are dropped too.
			this.cachedImage = null;
			this.dirty = true;
			this.invalidate();
		}
	}

	public final void setText(String textTmp, PropertyMap newStyle) {
		setTextAndStyle(textTmp, newStyle);
	}

	/**
	 * Retrieves the font that will be used to paint the text of this item.
	 * @return the font currently set by the style or the
	 *     default (<code>Font.getDefaultFont()</code>) when no style or font is set.
	 */
	private Font getFont() {
		// The font is resolved once and cached. The style's font wins, with the device default as
		// fallback.
		if (this.font == null) {
			if (this.style != null) {
				this.font = this.style.getFont();
			}
			if (this.font == null) {
				this.font = Font.getDefaultFont();
			}
		}
		return this.font;
	}

	/**
	 * Paints this item.
	 * @param x the absolute x position of this item where the item can start to paint
	 * @param y the absolute y position of this item where the item can start to paint
	 * @param leftBorder the left border in pixel
	 * @param rightBorder the right border in pixel
	 * @param g the Graphics on which this item should be painted
	 */
	public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		if (!this.visible) {
			return;
		}
		// Filtered painting renders the text into an offscreen buffer of the last layout size and
		// reuses it until cachedImage is reset. A layout with non-zero width and height must come
		// first, because Image.createImage rejects zero sizes.
		if (this.filtersActive && this.filters != null) {
			PixelBuffer buffer = this.cachedImage;
			if (buffer == null) {
				int cachedWidth = this.cachedWidth;
				int cachedHeight = this.cachedHeight;
				Image img = Image.createImage(cachedWidth, cachedHeight);
				Graphics gc = img.getGraphics();
				// fill with a marker color that becomes transparent afterwards:
				gc.setColor(0x12345678);
				gc.fillRect(0, 0, cachedWidth + 1, cachedHeight + 1);

				int[] realPixel = new int[1];
				img.getRGB(realPixel, 0, 1, 0, 0, 1, 1);
				int bg = realPixel[0];
				// The text is drawn at the origin with borders 0..cachedWidth so that it matches
				// the content box.
				paintText(0, 0, 0, cachedWidth, gc);
				int[] rgbData = new int[cachedWidth * cachedHeight];
				img.getRGB(rgbData, 0, cachedWidth, 0, 0, cachedWidth, cachedHeight);

				for (int i = 0; i < rgbData.length; i++) {
					// Background pixels become fully transparent. Text pixels that happen to equal
					// the stored marker value become transparent too.
					if (rgbData[i] == bg) {
						rgbData[i] = 0;
					}
				}

				buffer = new PixelBuffer(rgbData, cachedWidth);
				this.cachedImage = buffer;
			}
			int filterMode = this.filterMode;
			paintFiltered(x, y, this.filters, buffer, filterMode, g);
			return;
		}
		paintText(x, y, leftBorder, rightBorder, g);
	}

	private void paintText(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		// 绘制文本
		String[] textLines = this.lines;
		// There are no lines without text, while invisible, or before the first layout.
		if (textLines == null) {
			return;
		}

		int origClipX = 0;
		int origClipY = 0;
		int origClipWidth = 0;
		int origClipHeight = 0;

		// The original clip is saved so it can be restored after drawing. No path between here and
		// the restore returns early.
		if (this.singleLine && this.scrolling) {
			// scrolling text is done with clipping:
			origClipX = g.getClipX();
			origClipY = g.getClipY();
			origClipWidth = g.getClipWidth();
			origClipHeight = g.getClipHeight();
			g.clipRect(x, y, this.maxWidth, this.contentHeight);
		}

		// Lines are drawn with a BOTTOM anchor, so the first baseline is one line height below the
		// top padding. For y 10, padding 2 and height 16, it is 28.
		int baseLineY = y + this.paddingY + getLineHeight();

		g.setFont(this.font);
		g.setColor(this.textColor);
		int lineDistance = getLineHeight() + this.lineSpacing;

		x += this.paddingX;
		leftBorder += this.paddingX;
		rightBorder += this.paddingX;

		if (this.textEffect != null) {
			if (this.singleLine && this.scrolling) {
				x += this.scrollOffset;
			}
			// text effects are anchored at the bottom of each line:
			int alig = (this.alignment & ~0x30) | 0x20;
			boolean isRight = false;
			boolean isHCenter = false;
			int centerX = 0;
			if ((alig & 3) == 3) {
				isHCenter = true;
				centerX = leftBorder + (rightBorder - leftBorder) / 2;
			} else if ((alig & 2) == 2) {
				isRight = true;
			}
			int xpos = x;
			int ypos = baseLineY;
			for (int i = 0; i < textLines.length; i++) {
				String line = textLines[i];
				int lineX = xpos;
				int anchor;
				if (isRight) {
					lineX = rightBorder;
					anchor = Graphics.BOTTOM | Graphics.RIGHT;
				} else if (isHCenter) {
					lineX = centerX;
					anchor = Graphics.BOTTOM | Graphics.HCENTER;
				} else {
					anchor = Graphics.BOTTOM | Graphics.LEFT;
				}
				this.textEffect.draw(line, this.textColor, lineX, ypos, anchor, g);
				// the following lines start at the left border:
				xpos = leftBorder;
				ypos += lineDistance;
			}
		} else {
			int centerX = 0;
			int alig = this.alignment;
			boolean hCentered = (alig & 3) == 3;
			boolean rightAlign = (alig & 3) == 2;
			if (hCentered) {
				centerX = leftBorder + (rightBorder - leftBorder) / 2 + this.paddingX;
			}
			int xpos = x;
			int ypos = baseLineY;
			int anchor;
			if (rightAlign) {
				xpos = x + this.endOffset - this.rightInset - this.iconWidth;
				anchor = Graphics.RIGHT;
			} else if (hCentered) {
				xpos = centerX;
				anchor = Graphics.HCENTER;
			} else {
				anchor = Graphics.LEFT;
			}
			// A scrolling line ignores the alignment and is drawn left-anchored at the scroll
			// offset.
			if (this.scrolling) {
				anchor = Graphics.LEFT;
				xpos = x + this.scrollOffset;
			}
			anchor = Graphics.BOTTOM | anchor;
			for (int i = 0; i < textLines.length; i++) {
				g.drawString(textLines[i], xpos, ypos, anchor);
				ypos += lineDistance;
			}
		}

		if (this.singleLine && this.scrolling) {
			// reset the clipping region:
			g.setClip(origClipX, origClipY, origClipWidth, origClipHeight);
		}
	}

	/**
	 * Returns the width of the text string in pixels.
	 *
	 * @param text the string whose length is to be measured
	 * @return the length of the text string if it were to be rendered
	 * with this Item's current font or text effect, in pixels.
	 */
	public final int getStringWidth(String text) {
		if (this.textEffect != null) {
			return this.textEffect.getTextWidth(text);
		}
		return getFont().stringWidth(text);
	}

	/**
	 * Returns the width of the specified character in pixels.
	 *
	 * @param ch the character whose width is to be measured
	 * @return the width of the character if it were to be rendered with this
	 *    Item's current font, in pixels.
	 */
	public final int getCharWidth(char ch) {
		// This uses the field directly without the default-font fallback, so the font must already
		// be set.
		return this.font.charWidth(ch);
	}

	/**
	 * Returns the line height in pixels.
	 *
	 * @return the height of a line if it were to be rendered with this Item's
	 *    current font or text effect, in pixels.
	 */
	public final int getLineHeight() {
		if (this.textEffect != null) {
			return this.textEffect.getTextHeight();
		}
		return getFont().getHeight();
	}

	/**
	 * Updates this item's layout content width and height.
	 *
	 * @param firstLineWidth available width for a first line
	 * @param availWidth regular available content width
	 * @param availHeight available height
	 */
	protected void layout(int firstLineWidth, int availWidth, int availHeight) {
		String textStr = this.text;
		// wrapText receives the font field directly, so it needs a font before wrapping.
		if (textStr != null && this.font == null) {
			this.font = Font.getDefaultFont();
		}
		if (textStr != null && this.visible) {
			// Only the text, the dirty flag and availWidth decide whether to lay out again.
			// Changes to firstLineWidth or availHeight alone reuse the cached size.
			if (!this.dirty && availWidth == this.lastWidth) {
				// use cached values:
				this.contentWidth = this.cachedWidth;
				this.contentHeight = this.cachedHeight;
				return;
			}
			this.dirty = false;
			this.lastWidth = availWidth;

			if (this.singleLine) {
				this.maxWidth = availWidth;
				this.lines = new String[]{ textStr };
				int width = getStringWidth(textStr);
				// Text wider than the space scrolls. The content is clamped to availWidth and
				// scrollRange keeps the full width, e.g. text 150 and space 100 give width 100 and
				// range 150.
				if (width > availWidth) {
					this.scrolling = true;
					this.scrollRange = width;
					this.scrollReverse = false;
					this.contentWidth = availWidth;
				} else {
					this.scrolling = false;
					this.contentWidth = width;
				}
				this.contentHeight = getLineHeight();
			} else {
				String[] lines = Input.wrapText(textStr, this.font, firstLineWidth, availWidth, this.maxLines, this.truncationSuffix, this.lineGap);
				// Spacing sits only between lines. For 3 lines of height 16 with spacing 2, the
				// height is 3*18-2 = 52.
				this.contentHeight = lines.length * (getLineHeight() + this.lineSpacing) - this.lineSpacing;

				// find out which line is the broadest:
				int maxLineWidth = 0;
				if (this.textEffect != null) {
					for (int i = 0; i < lines.length; i++) {
						int lineWidth = this.textEffect.getTextWidth(lines[i]);
						if (lineWidth > maxLineWidth) {
							maxLineWidth = lineWidth;
						}
					}
				} else {
					for (int i = 0; i < lines.length; i++) {
						int lineWidth = getStringWidth(lines[i]);
						if (lineWidth > maxLineWidth) {
							maxLineWidth = lineWidth;
						}
					}
				}
				this.contentWidth = maxLineWidth;
				this.lines = lines;
			}
			this.cachedWidth = this.contentWidth;
			this.cachedHeight = this.contentHeight;
			return;
		}
		// Reached without text or while invisible. The item then takes no space and paints
		// nothing.
		this.contentWidth = 0;
		this.contentHeight = 0;
		this.lines = null;
	}

	protected void ensureLayout(int availWidth) {
		// Lays out again only when the available width shrinks below the current content width.
		if (availWidth < this.contentWidth) {
			layout(availWidth, availWidth, this.height);
		}
		super.ensureLayout(availWidth);
	}

	public void applyStyle(PropertyMap newStyle) {
		TextElement newEffect = (TextElement) newStyle.getObjectProperty(88);
		// An effect of the same class keeps its current instance. Otherwise an enabled effect is
		// instantiated anew, so setStyle acts on this item's own object. If that fails, the
		// style's instance is used.
		if (newEffect != null) {
			if (this.textEffect != null
					&& this.textEffect.getClass() == newEffect.getClass()) {
				newEffect = this.textEffect;
			} else {
				if (newEffect.enabled) {
					try {
						newEffect = (TextElement) newEffect.getClass().newInstance();
					} catch (Exception e) {
						ErrorReporter.handleRuntimeException("error", "de.enough.polish.ui.StringItem", 861,
								"Unable to copy effect " + newEffect, e);
					}
				}
				this.textEffect = newEffect;
			}
			newEffect.setStyle(newStyle);
			this.dirty = true;
		} else if (this.textEffect != null) {
			this.textEffect = null;
			this.dirty = true;
		}

		Integer i = newStyle.getIntProperty(388);
		if (i != null) {
			this.alignment = i.intValue();
		} else {
			this.alignment = newStyle.flags;
		}

		ImageFilter[] newFilters = (ImageFilter[]) newStyle.getObjectProperty(422);
		if (newFilters != null) {
			// Each filter is instantiated anew for this item when the style supplies a different
			// array.
			if (newFilters != this.lastFilters) {
				this.filters = new ImageFilter[newFilters.length];
				for (int j = 0; j < newFilters.length; j++) {
					ImageFilter filter = newFilters[j];
					try {
						this.filters[j] = (ImageFilter) filter.getClass().newInstance();
					} catch (Exception e) {
						ErrorReporter.handleRuntimeException("warn", "de.enough.polish.ui.StringItem", 899,
								"Unable to initialize filter class " + filter.getClass().getName(), e);
					}
				}
				this.lastFilters = newFilters;
			}
		} else if (this.filters != null) {
			this.lastFilters = null;
			this.filters = null;
			this.cachedImage = null;
		}

		Integer filterMode = newStyle.getIntProperty(423);
		if (filterMode != null) {
			this.filterMode = filterMode.intValue();
		}
		super.applyStyle(newStyle);
	}

	public void applyAttributes(PropertyMap newStyle, boolean firstStyle) {
		super.applyAttributes(newStyle, firstStyle);
		if (firstStyle) {
			// Font and color are reset only by the first style. Later styles change the color only
			// through the color property.
			this.textColor = newStyle.getFontColor();
			this.font = newStyle.getFont();
		}

		Color backGColorSrc = newStyle.getHolder(-17);
		if (backGColorSrc != null) {
			this.textColor = backGColorSrc.getValue();
		}

		Integer i = newStyle.getIntProperty(83);
		if (i != null) {
			this.paddingX = i.intValue();
		}

		i = newStyle.getIntProperty(84);
		if (i != null) {
			this.paddingY = i.intValue();
		}

		Boolean singleLineBool = newStyle.getBooleanProperty(150);
		if (singleLineBool != null) {
			if (singleLineBool.booleanValue() == this.singleLine) {
				this.singleLine = !singleLineBool.booleanValue();
				this.dirty = true;
			}
		} else if (firstStyle && this.singleLine) {
			this.singleLine = false;
			this.dirty = true;
		}

		Boolean animations = newStyle.getBooleanProperty(253);
		if (animations != null) {
			this.animated = animations.booleanValue();
		}

		Integer scrollModeInt = newStyle.getIntProperty(328);
		if (scrollModeInt != null) {
			this.scrollMode = scrollModeInt.intValue();
		}

		Integer scrollStepInt = newStyle.getIntProperty(329);
		if (scrollStepInt != null) {
			this.scrollStep = scrollStepInt.intValue();
		}

		if (!firstStyle && this.textEffect != null) {
			this.textEffect.onStyleChanged(newStyle, false);
		}

		Integer maxLinesInt = newStyle.getIntProperty(369);
		if (maxLinesInt != null && maxLinesInt.intValue() != this.maxLines) {
			this.maxLines = maxLinesInt.intValue();
			// Zero or negative means no line limit.
			if (this.maxLines <= 0) {
				this.maxLines = Integer.MAX_VALUE;
			}
			this.dirty = true;
		}
		String suffix = newStyle.getString(400);
		// The first style always sets the suffix, even to null. Later styles replace it only when
		// they define one.
		if (firstStyle || suffix != null) {
			this.truncationSuffix = suffix;
		}

		Integer lineGapInt = newStyle.getIntProperty(412);
		if (lineGapInt != null) {
			this.lineGap = lineGapInt.intValue();
		}

		Boolean visibleBool = newStyle.getBooleanProperty(399);
		if (visibleBool != null) {
			this.visible = visibleBool.booleanValue();
		} else if (firstStyle) {
			this.visible = true;
		}

		// Filtering is active if any filter is active. The cached pixels are dropped so the next
		// paint renders them again.
		if (this.filters != null) {
			boolean filtersActive = false;
			for (int j = 0; j < this.filters.length; j++) {
				filtersActive |= this.filters[j] != null && this.filters[j].isActive();
			}
			this.filtersActive = filtersActive;
			this.cachedImage = null;
		}
	}

	protected String getStyleName() {
		// Role 2 maps to "button", role 1 to "a", and any other role to "p".
		if (this.role == 2) {
			return "button";
		}
		if (this.role == 1) {
			return "a";
		}
		return "p";
	}

	public String toString() {
		return new StringBuffer().append("StringItem ").append( super.toString() ).append(": \"").append( this.text ).append( '"' ).toString();
	}
}
