/*
 * Builds a form menu item from a JSON object. The base item takes the caption, order, key, title
 * and similar strings. Then each entry of the "Fields" array becomes a field object chosen by its
 * "FieldInfoType", and the "Commands" array is parsed last. Fields keep the array's order, and an
 * entry whose type matches none of the four known names is skipped.
 */
package unnamed;

public final class FormElementArray extends BaseMenuItem {

    public ObjectList elements;

    public FormElementArray() {
    }

    public FormElementArray(JsonObject jitem, ClearKeysConfig parentContext) {
        super(
                jitem.getString("ContextData"),
                jitem.getString("Caption"),
                jitem.getInt("Order"),
                jitem.getString("Beacon"),
                parentContext,
                jitem.getString("Key"),
                jitem.getString("ScreenTitle"),
                jitem.getString("Ticker")
        );
        JsonArray jfields = jitem.getArray("Fields");
        try {
            this.elements = new ObjectList();
            int fieldCount;
            // An empty "Fields" array leaves elements as an empty list rather than null.
            if ((fieldCount = jfields.elements.size()) > 0) {
                int it = 0;
                while (it < fieldCount) {
                    JsonObject jfield = jfields.getObject(it);
                    BaseField elem = null;
                    // The type string is tested against each name in turn. For example,
                    // "OptionFieldInfo" fails the first two tests and yields an OptionField. An
                    // unknown type leaves elem null, so nothing is added for that entry.
                    if (jfield.getString("FieldInfoType").equals("HiddenFieldInfo")) {
                        elem = new HiddenField(jfield);
                    } else {
                        if (jfield.getString("FieldInfoType").equals("TextFieldInfo")) {
                            elem = new ValidatedTextField(jfield);
                        } else {
                            if (jfield.getString("FieldInfoType").equals("OptionFieldInfo")) {
                                elem = new OptionField(jfield);
                            } else {
                                if (jfield.getString("FieldInfoType").equals("LabelFieldInfo")) {
                                    elem = new LabelField(jfield);
                                }
                            }
                        }
                    }
                    if (elem != null) {
                        this.elements.add(elem);
                    }
                    ++it;
                }
            }
        } catch (JsonException e) {
            // A JsonException stops field parsing but keeps the elements added so far, and
            // construction continues with the commands.
            Log.message(new StringBuffer().append("Error parsing JSON in CreateFields from ").append(this.getClass().getName()).append(" - Message: ").append(e.getMessage()).toString());
        }
        this.parseCommands(jitem);
        new PrimaryControlSet(jitem.getArray("Commands"));
    }

    public final String toString() {
        // Returns a fixed label, not a description of the fields.
        return "FormElement";
    }

    /**
     * Builds one CommandElement per entry of "Commands", in array order, in a list sized to the
     * entry count. An empty array gives the empty default list. A JsonException is logged with the
     * runtime class name, and the method then returns the commands built before the failing entry.
     */
    private ObjectList parseCommands(JsonObject jitem) {
        ObjectList cmds = new ObjectList();
        try {
            try {
                JsonArray jcmds = jitem.getArray("Commands");
                int count;
                if ((count = jcmds.elements.size()) > 0) {
                    cmds = new ObjectList(count);
                    int index = 0;
                    while (true) {
                        if (index >= count) {
                            break;
                        }
                        cmds.add(new CommandElement(jcmds.getObject(index)));
                        ++index;
                    }
                }
            } catch (JsonException e) {
                Log.message(new StringBuffer().append("JSON parsing error in ").append(this.getClass().getName()).append(" - Message: ").append(e.getMessage()).toString());
            }
        } catch (Throwable e) {
            // any other failure keeps the commands parsed so far
        }
        return cmds;
    }
}
