/*
 * Option screen that also parses the "ContextList" object of its JSON.
 */
package unnamed;

public final class ContextListScreen extends ContextOption {
	
	public ClearKeysConfig contextList;
	
	public ContextListScreen(JsonObject object) {
		super(object);
		this.contextList = new ClearKeysConfig(object.getObject("ContextList"));
	}
}
