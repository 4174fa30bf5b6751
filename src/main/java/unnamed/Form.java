package unnamed;

/**
  * An input form with fields.
  */
public class Form extends Screen {
	public Form(String title) 
	{
		this(title, (Context[])null, null);
	}
	
	public Form(String title, PropertyMap style) 
	{
		this(title, (Context[])null, style);
	}
	
	/**
	 * Constucts a Form with a title, object items and an optional style.
	 * @param title The title of the form.
	 * @param items The items to display on the form.
	 * @param style The style to apply to the form.
	 */
	public Form(String title, Context[] items, PropertyMap style) {
		// Items passed here are added directly, without setting their owner or triggering a
		// relayout.
		super(title, style, true);
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				this.items.add(items[i]);
			}
		}
	}

	/**
     * Appends an item to the form. Note: This method differs from the classic J2ME append method.
     * Instead of returning a boolean value, it returns the index of the item, as per the list.
     * @param item The item to append.
     * @return Index of the added item.
     */
	public final int append(Context item) {
		return addItem(item, null);
	}

	/**
	 * Appends an item to the form.
	 * @param item The item to add.
	 * @param styleSheet The style to apply to the item.
	 * @return The index of the added item.
	 */
	public final int addItem(Context item, PropertyMap styleSheet) {
		// The owner is set before adding so the item belongs to this form when the list changes.
		item.owner = this;
		items.add(item);
		if (styleSheet != null) {
			item.setStyle(styleSheet);
		}

		// With autoRefresh off, the caller must relayout after adding items.
		if (autoRefresh) {
			relayout();
		}

		// The index is only valid while no earlier item is removed.
		return items.size() - 1;
	}
	
	/**
	 * Appends a text field to the form.
	 * @param textToDisplay The field to add.
	 * @param textStyle The style to apply to the field.
	 * @return The index of the added item.
	 */
	public final int addText(String textToDisplay, PropertyMap textStyle)
	{		
		return addItem(new StringItem(null, textToDisplay, textStyle), null);
	}

	/**
	 * Removes every item; despite the name, nothing is reloaded.
	 */
	public final void refresh() {
		items.clear();
		if (autoRefresh) {
			relayout();
		}
	}
	
	protected final String getTypeName()
	{
		return "form";
	}
}
