/*
 * Keeps the screen history as a chain of ScreenDataModel objects linked through parentScreen, with
 * the newest in the static head. push links a screen on top. It then walks up the chain for an
 * ancestor that contains the new head's list key, and on a match asks HistoryController to go back
 * that many steps. pop searches the same way starting at head itself. Both methods finish by
 * reloading the head's items.
 */
package unnamed;

public final class HistoryStack {
	private static HistoryStack instance;
	static ScreenDataModel head;

	private HistoryStack() {

	}

	public static synchronized HistoryStack getInstance() {
		if (instance == null) {
			instance = new HistoryStack();
		}
		return instance;
	}

	public final void pop() {
		String key = HistoryStack.keyOf(HistoryStack.head);
		int counter = 0;
		// A screen without a list key matches nothing below, so it is replaced by its reload.
		if (key == null || key.equals("")) {
			HistoryController.getInstance().goBackSteps(1, false);
		}
		// The counter counts screens from head inclusive, so a match at head itself goes back one
		// step.
		for (ScreenDataModel current = head; current != null; current = current.parentScreen) {
			++counter;
			if (current.containsKey(key)) {
				Log.debug("************** Found key: " + key + " ********************");
				Log.debug("************** Popping: " + counter + " time(s) ********************");
				HistoryController.getInstance().goBackSteps(counter, false);
				break;
			}
		}
		head.loadItems();
	}

	public final void push(ScreenDataModel screen) {
		if (head != null) {
			screen.setParentScreen(head);
		}
		head = screen;
		String key = HistoryStack.keyOf(head);
		int counter = 0;

		// The search starts at head's parent: a match in the direct parent gives counter 1. It
		// stops at the root or at the first match.
		for (ScreenDataModel current = head; current.parentScreen != null; current = current.parentScreen) {
			++counter;
			if (current.parentScreen.containsKey(key)) {
				Log.debug("************** Found key: " + key + " ********************");
				Log.debug("************** Popping: " + counter + " time(s) ********************");
				HistoryController.getInstance().goBackSteps(counter, true);
				break;
			}
		}
		head.loadItems();
	}

	/**
	 * The key is the first list item when the content source is a ListSource and the list is
	 * non-empty; otherwise it is the empty string.
	 */
	private static String keyOf(ScreenDataModel source) {
		String output = "";
		if ((source != null) && (source.contentSource instanceof ListSource) && (source.itemList != null) && (source.itemList.size > 0)) {
			output = (String) source.itemList.get(0);
		}
		return output;
	}

	/**
	 * Moves head to its parent; head must not be null here, or the first line throws
	 * NullPointerException.
	 */
	public final void removeHead() {
		ScreenDataModel temp = head.parentScreen;
		head = null;
		System.gc();
		head = temp;
	}
}
