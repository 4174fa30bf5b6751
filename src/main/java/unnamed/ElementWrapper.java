package unnamed;

/**
 *
 * ServiceWrapper for a list of Elements
 */
public final class ElementWrapper extends ControlSet {	
	
	/**
	 * @param elements A JSON Array containing an array of Elements
	 */
	public ElementWrapper(JsonArray elements) {
		// Controls are built from the array in the order the elements appear.
		super.createControls(elements);
	}

}
