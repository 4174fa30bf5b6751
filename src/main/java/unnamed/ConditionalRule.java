package unnamed;

/**
 * <p>Encapsulates a CSS rule whose styles apply when a numeric value meets a condition
 * (<code>&gt;0</code>, <code>&lt;0</code> or <code>=0</code>).</p>
 */
public final class ConditionalRule extends TableColumn {

	private ObjectList conditions;

	public ConditionalRule(Declaration declaration, String parentSelector, int line, String condition, ObjectList conditions) {
		super(declaration, parentSelector, line, condition);
		this.conditions = conditions;
	}
	
	/**
	 * Applies the style of every condition that the given value meets.
	 */
	public final void render(Context context, String value) {
		super.render(context, value);
		
		int size = this.conditions.size;
		for (int i = 0; i < size; i++) {
			CommandBinding  binding = null;
			String   text = null;
			boolean conditionMet = false;
			// Conditions are trimmed and must read exactly ">0", "<0" or "=0".
			text = (binding = (CommandBinding)this.conditions.get(i)).command.value.trim();
			if (value != null && !value.equals("")) {
				// A null or empty value meets no condition. A non-numeric value makes valueOf
				// throw, and that is not caught here.
				double number = Double.valueOf(value).doubleValue();
				if (text.equals(">0") && number > 0.0) {
					conditionMet = true;
				}
				if (text.equals("<0") && number < 0.0) {
					conditionMet = true;
				}
				if (text.equals("=0") && number == 0.0) {
					conditionMet = true;
				}
			}			
			if (!conditionMet) {
				continue;
			}
			// Every entry whose condition holds is applied in list order, duplicates included.
			PropertyMap style = ColorParser.applyColor(context, ((CommandBinding)this.conditions.get(i)).listener);
			context.applyStyle(style);		
		} // for each condition
	}
}
