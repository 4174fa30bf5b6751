/*
 * Constructor reads four JSON fields, Caption and Key among them, but stores none.
 */
package unnamed;

/**
 *
 * Base Element
 */

public abstract class BaseElement {
	
	public BaseElement(JsonObject json){
		json.optString("Caption", "");
		json.getArray("ContextColumnKeys");
		json.optString("ContextData", "");
		json.optString("Key", "");

	}
}
