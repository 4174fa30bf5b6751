package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStoreAlert implements CommandListener {
	
	private ScreenCommand backCommand;
	private ScreenCommand okCommand;
	public AlertScreen alert;
	private ContextRequest returnTo;

	public RecordStoreAlert(String title, String message, ContextRequest returnTo) {
		super();
		this.backCommand = new ScreenCommand(Text.getTranslation(2), 3, 2);
		this.okCommand   = new ScreenCommand("OK", 4, 1);
		this.alert       = new AlertScreen(title, message, null, Resources.getStyle("myAlert"));
		this.returnTo    = returnTo;
		
		this.alert.addCommand(this.backCommand);
		this.alert.addCommand(this.okCommand);
		this.alert.setCommandListener(this);
	}
	
	public final void onCommand(ScreenCommand command, CommandEvent event) {
		// Type 4, the OK command created above, dispatches the return request. Any other command
		// resets the timeout and goes back in the history.
		if (command.getCommandType() == 4) {
			Network.getInstance().dispatch(this.returnTo);
			return;
		}
		this.alert.resetTimeout(0);
		HistoryController.getInstance().goBack();
	}

	private RecordStoreAlert() {
	}

	/**
	 * Checks if a record store with the given name exists.
	 */
	public static boolean exists(String name) {
		String[] names;
		// listRecordStores returns null when the MIDlet suite owns no record stores.
		if ((names = RecordStore.listRecordStores()) == null) {
			return false;
		}
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Deletes every record store whose name starts with the given prefix.
	 */
	public static void deleteStartingWith(String prefix) {
		String[] names;
		if ((names = RecordStore.listRecordStores()) == null) {
			return;
		}
		for (int i = 0; i < names.length; i++) {
			if (names[i].startsWith(prefix)) {
				try {
					// Failed deletions are ignored so the remaining matching stores are still
					// deleted.
					RecordStore.deleteRecordStore(names[i]);
				} catch (RecordStoreException e) {
				}
			}
		}
	}

	/**
	 * Reads a record; returns an empty array when it cannot be read.
	 */
	public static byte[] readRecord(String name, int recordId) {
		byte[] empty = new byte[0];
		RecordStore store = null;
		try {
			// Opening with create=true makes an empty store if none exists. A missing record ends
			// in the catch, and a record without data can come back as null.
			return (store = RecordStore.openRecordStore(name, true)).getRecord(recordId);
		} catch (RecordStoreException e) {
			return empty;
		} finally {
			// Runs after the return value is computed. The store is null when opening failed.
			closeStore(store);
		}
	}

	public static void closeStore(RecordStore store) {
		if (store != null) {
			try {
				store.closeRecordStore();
				return;
			} catch (RecordStoreException e) {
				return;
			}
		}
	}

	/**
	 * Adds a record and returns its id, -1 when the store was opened but adding failed,
	 * -2 when the store could not be opened.
	 */
	public static int addRecord(String name, byte[] data) {
		RecordStore store = null;
		boolean opened = false;
		try {
			store = RecordStore.openRecordStore(name, true);
			opened = true;
			// Null data throws a NullPointerException, which is not caught. The opened flag tells
			// a failed add (-1) from a failed open (-2).
			return store.addRecord(data, 0, data.length);
		} catch (RecordStoreException e) {
			if (opened) {
				return -1;
			}
			return -2;
		} finally {
			closeStore(store);
		}
	}
}
