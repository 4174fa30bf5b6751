/*
 * Filters the TargetCommand controls, which the parent ControlSet builds from a JSON array, down
 * to those whose target key is absent from a given key list. Commands with a listed key are logged
 * and dropped. getCommands only delegates to retainAvailable.
 */
package unnamed;

public final class CommandFilter extends ControlSet {
	
	public CommandFilter(JsonArray array) {
		super.createControls(array);
	}
	
	public final ObjectList retainAvailable(ObjectList keys) {
		ObjectList output = new ObjectList();
		
		int size = this.controls.size;
		int keysSize = keys.size;
		
		for(int i=0; i<size; ++i) {
			boolean skip = false;
			TargetCommand command = (TargetCommand)this.controls.get(i);
			// A command is dropped once its target key equals any entry of keys; with an empty
			// keys list every command is kept, in control order.
			for(int j=0; j<keysSize; ++j) {
				ContextOption item = command.getTarget();
				
				if(item.key.equals(keys.get(j))) {
					skip = true;
					Log.debug("Detected unavailable command with key: " + (String)keys.get(j));
					break;
				}
			}
			if(!skip) {
				Log.debug("Adding command with key: " + command.getTarget().key);
				output.add(command);
			}
		}
		
		return output;
	}

	public final ObjectList getCommands(ObjectList keys) {
		return retainAvailable(keys);
	}
}
