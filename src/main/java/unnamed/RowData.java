/*
 * Holds one row's kind, label, offset range and priority; the constructor's isStoryElement
 * argument becomes the selected flag.
 */
package unnamed;

/**
 * Data representation of a menu item.
 */
public final class RowData {
	public int kind;

	public String label;
	public int startOffset;
	public int endOffset;
	public int priority;
	public boolean selected;
	
	public RowData(int kind, String label, int startOffset, int endOffset, int priority, boolean isStoryElement) {
		this.kind = kind;
		this.label = label;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.priority = priority;
		this.selected = isStoryElement;
	}
}
