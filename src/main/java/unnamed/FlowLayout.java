/*
 * Places the host's children in rows from left to right, and records the total height in extentY
 * and the widest row in extentX. A row wraps when the next item would overflow the width or when
 * an item carries a break flag. Each finished row goes to alignLine, which adds horizontal and
 * vertical alignment on top of the raw offsets. readState and writeState add a style object after
 * the parent's state, in the same order both ways.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FlowLayout extends LayoutItem {
	private Dimension style;
	
	protected final void layoutItem(Context root, int x, int width, int height) {
		super.layoutItem(root, x, width, height);	
		
		Context[] items = host.getChildren();
		int lineHeight = 0;
		int lineWidth = 0;
		int beginLine = 0;
		int lineStart = 0;
		int usedWidth = 0;
		
		for(int i=0; i<items.length; ++i) {
			Context item = items[i];
			int breakFlags = item.getFlags();
			
			// break before the item, or item does not fit on the current line
			if(((breakFlags & 0x100) == 0x100) ||
			   (lineWidth + item.getOuterWidth() > width) 
			) {
				if(lineHeight != 0) {
					this.alignLine(items, lineStart, i - 1, lineWidth, lineHeight, width);
					
					// Rows are separated by lineGap, so each new row starts below the tallest item
					// of the previous one plus the gap.
					beginLine += lineHeight + this.lineGap;
					lineHeight = 0;
				}
				
				if(lineWidth > usedWidth) {
					usedWidth = lineWidth;
				}
				lineWidth = 0;
				
				lineStart = i;
			} 

			item.offsetX = lineWidth;
			item.offsetY = beginLine;
			
			// An item wider than the whole width is laid out again to fit the space left from its
			// offset; after a wrap that offset is zero, so it gets the full width.
			if(item.width > width) {
				item.relayout(width - lineWidth, width - lineWidth, height);
			}

			lineWidth += item.width;
			
			if(item.height > lineHeight) {
				lineHeight = item.height;
			}
			
			// line full, break after the item, or last item
			if(
					(lineWidth >= width)				||
					((breakFlags & 0x200) == 0x200) ||
					(i == items.length-1) 
			) {
				
				if(lineHeight != 0) {
					this.alignLine(items, lineStart, i, lineWidth, lineHeight, width);

					// No gap follows the last line.
					beginLine+=lineHeight + (i < items.length - 1 ? this.lineGap : 0);
					lineHeight = 0;
				}
				
				if(lineWidth > usedWidth) {
					usedWidth = lineWidth;
				}
				lineWidth = 0;
				
				lineStart = i + 1;
			}			
		}
		
		//don't forget line without trailing break
		if(lineWidth != 0) {
			if(lineHeight != 0) {
				this.alignLine(items, lineStart, items.length - 1, lineWidth, lineHeight, width);
				beginLine+=lineHeight;
			}
			
			if(lineWidth > usedWidth) {
				usedWidth = lineWidth;
			}
		}

		this.extentY = beginLine;
		this.extentX = usedWidth;
	}
	
	/**
	 * Shifts items start..last of one row. Centered rows move by half the free space and
	 * right-aligned rows by all of it: with width 100 and usedWidth 60 that is 20 or 40.
	 * Vertically, flag 0x30 centers an item in the row and 0x20 bottom-aligns it; for a row 30
	 * high and an item 10 high that adds 10 or 20. Flag 2 on the last item pins it to the right
	 * edge, overriding the horizontal shift.
	 */
	private void alignLine(Context[] items, int start, int last, int usedWidth, int lineHeight, int width) {
		int align = 0;
		
		if(this.centered) {
			align = (width - usedWidth)/2;
		} else if(this.rightAligned) {
			align = width - usedWidth;
		}
		
		for(int i = start; i <= last; ++i) {
			Context item = items[i];
			int itemFlags = item.getFlags();
			
			// vertical alignment within the line
			if((itemFlags & 0x30) == 0x30) {
				item.offsetY += (lineHeight - item.height)/2;
			} else if((itemFlags & 0x20) == 0x20) {
				item.offsetY += (lineHeight - item.height);
			}
			
			item.offsetX += align;
			
			if(
					(i == last) &&
					((itemFlags & 2) == 2)
				) {
				item.offsetX = width - item.width;
			}
		}
	}	
	
	public final void readState(DataInputStream stream) throws IOException {
		super.readState(stream);
		
		// Read after the parent's state to mirror writeState; changing one order without the other
		// misreads the stream.
		this.style = (Dimension) Serializer.readObject(stream);
	}

	public final void writeState(DataOutputStream stream) throws IOException {
		super.writeState(stream);
		
		Serializer.writeObject(this.style, stream);
	}	
}
