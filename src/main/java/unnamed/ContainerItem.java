/*
 * Holds one child item inside a container and keeps the container's first, second and third layout
 * elements aligned around it. The child is styled from this container's style and then from the
 * parent's nested item style. After the base layout, the child is aligned vertically against the
 * first and second elements and horizontally by its own alignment. Paint draws the child at its
 * stored offsets, so layout must run first. The child also gets the first chance at each pointer
 * event.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ContainerItem extends ContainerBase {
	
	/** This is the item hold within this ContainerItem */
	Context item;
	
	/**
	 * <p>Creates a new container-item.</p>
	 * 
	 * @param label the context of this item
	 * @param style the style of this item (optional)
	 */
	public ContainerItem(Screen label, PropertyMap style) {
		super(label, style);
		// A placeholder StringItem is created so that layout, paint and event handling always have
		// an item to use, even before setItem is called.
		this.item = new StringItem(null, null, Resources.defaultStyle);
	}
	
	/**
	 * Sets the item of this container.
	 * 
	 * @param item the item
	 * @param style the CSS style of the item, ignored when null
	 */
	public final void setItem(Context item, PropertyMap style) {
		this.item = item;
		// Links the item back to this container, then invalidates so the next layout measures the
		// new item.
		item.container = this;
		if (style != null) {
			item.applyStyle(style);
		}
		invalidate();
	}
	
	/**
	 * Applies the style to this Item and the item style of this and the parent's style to the held item.
	 * 
	 * @param style the new CSS style
	 */
	public final void applyStyle(PropertyMap style) {
		super.applyStyle(style);
		
		PropertyMap itemStyle;
		// Property 2 holds a nested style for the held item. This container's own nested style is
		// applied first and the parent's second.
		if ((itemStyle = (PropertyMap) style.getObjectProperty(2)) != null) {
			this.item.applyStyle(itemStyle);
		}
		
		if (this.parent != null && (itemStyle = (PropertyMap) this.parent.style.getObjectProperty(2)) != null) {
			this.item.applyStyle(itemStyle);
		}
	}
	
	protected final void layout(int firstLineWidth, int availWidth, int availHeight) {
		super.layout(firstLineWidth, availWidth, availHeight);
		
		Context item;
		CommandItem leftItem;
		CommandItem rightItem;
		
		item = this.item;
		
		int totalHeight = this.contentHeight;
		
		// The row height is the larger of the base content height and the item's measured height.
		// For example, content 20 and item 30 give 30.
		int maxHeight = Math.max(totalHeight, item.measureHeight(availWidth, availWidth, availHeight));
		
	    leftItem = this.firstLayout;
	    rightItem = this.secondLayout;
	    // When the row is taller than the item, the item is aligned and both side elements sit at
	    // the top. Otherwise the item sits at the top and the side elements are aligned within the
	    // row. For example, a row of 30 and a centered left element of 10 gives an offset of 10.
	    if(maxHeight > item.itemHeight) {
	    	if (item.isVCenter()) {
	    		item.relativeY = (maxHeight - item.itemHeight) / 2;
	    	} else if (item.isBottom()) {
	    		item.relativeY = maxHeight - item.itemHeight;
	    	} else {
	    		item.relativeY = 0;
	    	}
	    	leftItem.relativeY = 0;
	    	rightItem.relativeY = 0;
	    }
	    else {
	    	item.relativeY = 0;
	    	if (leftItem.isVCenter()) {
	    		leftItem.relativeY = (maxHeight - leftItem.itemHeight) >> 1;
	    	} else if (leftItem.isBottom()) {
	    		leftItem.relativeY = maxHeight - leftItem.itemHeight;
	    	}
	    	else {
	    		leftItem.relativeY = 0;
	    	}
	    	if (rightItem.isVCenter()) {
	    		rightItem.relativeY = (maxHeight - rightItem.itemHeight) >> 1;
	    	} else if (rightItem.isBottom()) {
	    		rightItem.relativeY = maxHeight - rightItem.itemHeight;
	    	}
	    	else {
	    		rightItem.relativeY = 0;
	    	}
	    }
	    // The widened content height is also the top edge used below for the third element.
	    this.contentHeight = maxHeight;

	    //// item
        if (item.isHCenter()) {
            item.relativeX = (availWidth - item.itemWidth) / 2;
        } else if (item.isRight()) {
        	item.relativeX = availWidth - item.itemWidth;
        } else {
            item.relativeX = 0;
        }				
		
        //// third layout element, placed below the content
        ParentGroup third;
        third = this.thirdLayout;
        if (third.isVCenter()) {
        	// With availHeight 100, contentHeight 30 and a third element 20 high, centering gives
        	// 30 + (100 - 50) / 2 = 55.
        	third.relativeY = this.contentHeight + (availHeight - (this.contentHeight + third.itemHeight)) / 2;
	    } else if (third.isBottom()) {
	    	third.relativeY = this.contentHeight + (availHeight - (this.contentHeight + third.itemHeight));
	    } else {
	    	third.relativeY = this.contentHeight;
	    }
	    if (third.isHCenter()) {
	    	third.relativeX = (availWidth - third.itemWidth) / 2;
	    } else if (third.alignRight) {
	        third.relativeX = availWidth - third.itemWidth;
	    } else {
	    	third.relativeX = 0;
	    }
	}
	
	protected final void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {

		super.paint(x, y, leftBorder, rightBorder, g);
		
		Context item = this.item;
		int itemX = x + item.relativeX;
		// The item's own horizontal span is passed as its left and right borders.
		item.paintItem(itemX, y + item.relativeY, itemX, itemX + item.itemWidth, g);
	}
	
	public final void animate(long time, ClippingRegion event) {
		super.animate(time, event);
		this.item.animate(time, event);
	}
	
	// 按下item后的情况
	protected final boolean handlePointerPressed(int x, int y) {
		
		// 用于是否成功处理了事件
		boolean handled = false;
		
		Context item = this.item;
		// The item only sees the event when this container is not blocked and the item's role is
		// nonzero. Otherwise the base container handles it.
		if (this.blocked == false && item.role != 0) {
			handled = item.handlePointerPressed(x, y);
		}
		
		// Because of the short-circuit, the base handler is not called when the item already
		// handled the event.
		if (handled || super.handlePointerPressed(x, y)) {
			return true;
		}
		return false;
	}
	
	// 拖拽item后的情况
	protected final boolean handlePointerDragged(int x, int y) { 
		
		boolean handled = false;
		Context item = this.item;
		if (this.blocked == false && item.role != 0) {
			handled = item.handlePointerDragged(x, y);
		}
		if (handled || super.handlePointerDragged(x, y)) {
			return true;
		}
		return false;		
	}
	
	// 移动item后的情况
	protected final boolean handlePointerReleased(int x, int y) {
		
		boolean handled = false;
		Context item = this.item;
		if (this.blocked == false && item.role != 0) {
			handled = item.handlePointerReleased(x, y);
		}
		
		if (handled || super.handlePointerReleased(x, y)) {
			return true;
		}
		return false;
	}
}
