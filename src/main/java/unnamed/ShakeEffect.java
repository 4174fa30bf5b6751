/*
 * Animates content sliding from a start offset back to rest. restart picks the start offset from
 * mode and stamps the start time. Each update moves the offsets toward zero and repaints the host
 * with a 2-pixel margin, until both reach zero. The paint methods shift and clip the content by
 * the current offsets. Attributes 306 and 307 set duration and mode, and the animation state is
 * serialized.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class ShakeEffect extends LayoutItem {
	private boolean finished;
	private int mode;
	private int offsetX;
	private int offsetY;
	/**
	 * maxStep of -1 means the per-tick step is not capped.
	 */
	private int maxStep = -1;
	private int minStep = 2;
	private long startTime;
	
	//in ms
	private int duration = 1600; 
	
	public final void update(long tick, ClippingRegion event) {
		super.update(tick, event);
		
		if(!finished) {
			int newOfsY = 0;
			int newOfsX = 0;
					
			// Only non-zero axes are advanced; an axis at zero stays zero.
			if(offsetY != 0) { newOfsY = computeOffset(offsetY, 0, tick, this.extentY); }
			if(offsetX != 0) { newOfsX = computeOffset(offsetX, 0, tick, this.extentX); }
			
			// The repaint covers the host plus 2 pixels on each side, before the offsets change.
			host.repaint(event, -2, -2, host.getWidth()+4, host.getHeight()+4);

			offsetX = newOfsX;
			offsetY = newOfsY;
			
			if(offsetX == 0 && offsetY == 0) { finished = true; }
		}
	}

	/**
	 * Each tick steps a third of the remaining distance, at least minStep and at most maxStep
	 * (when set). Offset 30 becomes 20; offset 4 steps by 2 to 2, then to 0. The result never
	 * crosses zero. With a duration set, it is also bounded by a linear limit and forced to 0 once
	 * duration has passed.
	 */
	private int computeOffset(int offset, int vec, long tick, int range) {
		int accel = 0;
		int output = 0;
		boolean up = offset>0;
		
		if(up) {
			accel = Math.max(minStep, offset/3);
		} else {
			accel = Math.max(minStep, (-offset)/3);
		}
		
		if(maxStep != -1 && accel > maxStep) {
			accel = maxStep;
		}
		
		if(up) {
			output = offset-accel;
			if(output < 0) {
				output = 0;
			}
		} else {
			output = offset+accel;
			if(output > 0) {
				output = 0;
			}
		}
		
		if(duration == -1) {
			return output;
		}
		
		long elapsed = tick - this.startTime;
		
		if(elapsed > duration) {
			return 0;
		}

		// elapsed is a long, so elapsed*range cannot overflow int. With range 100, duration 1600
		// and 800 ms elapsed, dx is 50, so the offset is capped at 50.
		int dx = (int) (elapsed*range/duration);
		
		if(up) {
			if(range-dx < output) {
				output = range-dx;
			}
		} else {
			if(dx-range > output) {
				output = dx-range;
			}			
		}
		
		return output;
	}	

	private void restart() {
		// Mode 1 starts shifted up and modes 2 and 3 shifted right and left. Modes 4 to 7 combine
		// both axes, and any other mode starts one extent below.
		switch(mode) {
			case 1:
				this.offsetX = 0;
				this.offsetY = -extentY;	
				break;
			case 2:
				this.offsetX = extentX;
				this.offsetY = 0;
				break;
			case 3:
				this.offsetX = -extentX;
				this.offsetY = 0;
				break;
			case 4:
				this.offsetX = extentX;
				this.offsetY = extentY;
				break;
			case 5:
				this.offsetX = -extentX;
				this.offsetY = extentY;								
				break;
			case 6:
				this.offsetX = extentX;
				this.offsetY = -extentY;								
				break;
			case 7:
				this.offsetX = -extentX;
				this.offsetY = -extentY;																
				break;
			default:
				this.offsetX = 0;
				this.offsetY = extentY;
				break;
		}
		
		// Clears the inherited pending flag so layoutItem does not restart again.
		restartPending = false;
		finished = false;
		startTime = System.currentTimeMillis();		
	}
	
	public final void reset() {
		super.reset();
		// With a zero extentY no restart happens here; layoutItem restarts later if restartPending
		// is set.
		if(extentY != 0) {
			this.restart();
		}		
	}
	
	protected final void layoutItem(Context root, int x, int y, int width) {
		super.layoutItem(root, x, y, width);
		
		if(this.restartPending) {
			this.restart();
		}
	}
	
	protected final void paintItems(ParentGroup owner, Context[] items, int x, int beginLine, int beginX, int endX, int clipX, int clipY,int clipW, int clipH, Graphics g) {
		boolean changed = (this.offsetY != 0) | (this.offsetX != 0);
		
		if(changed) {
			// Clips to the block with a 1-pixel margin while content is shifted; the caller's clip
			// is restored after painting.
			g.clipRect(x-1, beginLine-1, endX-beginX+2, extentY+2);
			
			int oy = this.offsetY;
			int ox = this.offsetX;
			
			endX += ox;
			beginX += ox;
			x += ox;
			beginLine += oy;
		}
		
		super.paintItems(owner, items, x, beginLine, beginX, endX, clipX, clipY, clipW, clipH, g);
		
		if(changed) {
			g.setClip(clipX, clipY, clipW, clipH);
		}
	}
	
	/**
	 * A positive ox moves the start right and narrows the width; a negative ox only narrows it.
	 * For example, ox 10 on width 100 gives x+10 and width 90. A negative oy only shortens the
	 * height, while a positive oy moves down by that much and shortens it equally.
	 */
	public final void paintBlock(BaseDrawable owner, int x, int y, int width, int height, Graphics g) {
		int oy = this.offsetY;
		int ox = this.offsetX;

		if(ox < 0) {
			width += ox;
		} else {
			x += ox;
			width -= ox;
		}

		if(oy < 0) {
			height += oy;
			oy = 0;
		}						
		
		super.paintBlock(owner, x, y + oy, width, height-oy, g);
	}
	
	public final void paintText(Border owner, int x, int y, int width, int height, Graphics g) {
		int oy = this.offsetY;
		int ox = this.offsetX;

		if(ox < 0) {
			width += ox;
		} else {
			x += ox;
			width -= ox;
		}

		if(oy < 0) {
			height += oy;
			oy = 0;
		}						
		
		super.paintText(owner, x, y + oy, width, height-oy, g);
	}	

	protected final void applyAttributes(PropertyMap attr) {
		super.applyAttributes(attr);
		
		// Attribute 306 sets duration in milliseconds and 307 sets mode; a missing attribute keeps
		// the current value.
		Integer duration = attr.getInteger(306);
		if(duration != null) {
			this.duration = duration.intValue();
		}
		
		Integer mode = attr.getInteger(307);			
		if(mode != null) {
			this.mode = mode.intValue();
		}
	}
	
	public final void readState(DataInputStream stream) throws IOException {
		super.readState(stream);
		
		// Fields are read in exactly the order writeState writes them.
		this.startTime = stream.readLong();
		this.mode = stream.readInt();
		this.duration = stream.readInt();
		this.finished = stream.readBoolean();
		this.maxStep = stream.readInt();
		this.minStep = stream.readInt();
		this.offsetX = stream.readInt();
		this.offsetY = stream.readInt();		
	}
	
	public final void writeState(DataOutputStream stream) throws IOException {
		super.writeState(stream);
		
		stream.writeLong(this.startTime);
		stream.writeInt(this.mode);
		stream.writeInt(this.duration);
		stream.writeBoolean(this.finished);
		stream.writeInt(this.maxStep);
		stream.writeInt(this.minStep);
		stream.writeInt(this.offsetX);
		stream.writeInt(this.offsetY);				
	}
}
