/*
 * Holds the Failed, Message, Status and Value strings of a result object and picks an empty
 * BaseMenuItem subtype from its ResultType string.
 */
package unnamed;

public final class ResultData {

    public String message;
    public String value;
    public String status;
    public String failed;
    public BaseMenuItem result;
    //ArrayOfMenuElement, ArrayOfFormElement, ArrayOfInfoElement, ArrayOfLinkElement, ArrayOfTableElement, TableData, Setting

    public ResultData(JsonObject source) {
        super();
        // A null source leaves every field null, as the no-argument constructor does.
        if (source != null) {
            loadResult(source);
        }
    }

    private void loadResult(JsonObject source) {
        this.failed = source.getString("Failed");
        this.message = source.getString("Message");
        this.status = source.getString("Status");
        this.value = source.getString("Value");
        String chkClass = source.getString("ResultType");

        // Only the type is chosen here, and the new result holds no data yet; Setting and any
        // other ResultType leave result null.
        if (chkClass.equals("ArrayOfMenuElement"))
            this.result = new MenuElement();
        else if (chkClass.equals("ArrayOfFormElement"))
            this.result = new FormElementArray();
        else if (chkClass.equals("ArrayOfInfoElement"))
            this.result = new InfoElement();
        else if (chkClass.equals("ArrayOfLinkElement"))
            this.result = new ListItemElement();
        else if (chkClass.equals("ArrayOfTableElement"))
            this.result = new TableElementArray();
        else if (chkClass.equals("TableData"))
            this.result = new TableElementData();
        else if (chkClass.equals("Setting"))
            this.result = null;
        else
            this.result = null;

    }

	public ResultData() {
		super();
	}

}
