/*
 * A styled item that stacks a label above a value. Width is the larger of the two children's
 * measured widths, height is their sum plus padding, and painting puts the value below the label's
 * content height plus that padding. setImage hands the image to the label.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>An item showing a label above a value.</p>
 */
public final class LabelValueItem extends StyledItem
{
	public final ImageItemBase label;
	public final StringItem value;
	
	/**
	 * <p>Returns an instance supporting the specified label and value.</p>
	 * 
	 * @param label
	 * @param value
	 * @param style
	 */
	public LabelValueItem(String label, String value, PropertyMap style)
	{
		super(null, style);
		
		this.label = new ImageItemBase(label, null, Resources.labelStyle);
		this.value = new StringItem(null, value, Resources.valueStyle);
	}
	
	protected final int computeWidth(int fw)
	{
		// Font and text colour are cleared before measuring. For example, a label width of 80 and
		// a value width of 120 give 120.
		this.label.font = null;
		this.label.textColor = 0;
		int w = this.label.measureWidth(240, 240, fw);
		
		this.value.font = null;
		this.value.textColor = 0;
		w = Math.max(w, this.value.measureWidth(240, 240, fw));
		
		return w;
	}
	
	protected final int computeHeight(int fw)
	{
		this.label.font = null;
		this.label.textColor = 0;
		int h = 0;
		h = this.label.measureHeight(fw, fw, 200);
		
		this.value.font = null;
		this.value.textColor = 0;
		h += this.value.measureHeight(fw, fw, 200);
		
		// Padding is added once, for the single gap paintContent leaves between label and value.
		return h += this.padding;
	}
	
	public final void setImage(Image img)
	{
		this.label.setImage(img);
		invalidate();
	}
	
	protected final void paintContent(Graphics g, int w)
	{
		int x2 = 0;
		int y2 = 0;
		int x = 0;
		this.label.paint(x, y2, x2, w, g);
		
		x = 0;
		// With a label contentHeight of 20 and padding of 4, the value is painted at y 24.
		y2 += this.label.contentHeight + this.padding;
		this.value.paint(x2, y2, x, w, g);
	}
}
