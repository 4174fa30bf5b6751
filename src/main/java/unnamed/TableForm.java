package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Shows a TableElementArray as a TableItem grid: grid row 0 holds the headings and rows 1 and up
 * hold content rows. Back, next and save commands sit alongside the row and table commands the
 * data defines.
 */
public final class TableForm extends BaseForm
    implements CommandListener, ItemCommandHandler, ResponseHandler, Resettable, StateListener, ImageLoadListener, ImageCallback
{
	public TableElementArray data;
	
	private ScreenCommand backCommand;
	private ScreenCommand nextCommand;
	private ScreenCommand saveCommand;
	private ScreenCommand exitCommand;

	private TableItem table;
	private boolean refreshing = false;
	
	/** Creates a new instance of TableForm */
	public TableForm()
	{
		super("");
		this.backCommand = new ScreenCommand(Text.getTranslation(1), 2, 2);
		this.nextCommand = new ScreenCommand(Text.getTranslation(70), 2, 10);
		this.saveCommand = new ScreenCommand(Text.getTranslation(79), 8, 4);
		// This command is added to the form only in setContent, and only when the item has a
		// background.
		this.exitCommand = new ScreenCommand(Text.getTranslation(69), 8, 1);
		new ObjectList();
		
		// Only back, next and save are added here. refreshCommands relies on this to restore them
		// after it removes every command.
		this.addCommands();
		
		this.setCommandListener(this);	
	}
	
	private void addCommands()
	{
		this.addCommand(backCommand);
		this.addCommand(nextCommand);
		this.addCommand(saveCommand);
	}
	
	public final void commandAction(ScreenCommand command, Context item)
	{
		// Only the exit command is handled for item commands. The item is cast to IconItem, so any
		// other item type throws ClassCastException.
		if (command == exitCommand)
		{
			IconItem i = (IconItem)item;
			i.advert.openUrl(command, i);
		}
	}
	
	public final void commandAction(ScreenCommand command, Screen displayable)
	{
		super.commandAction(command, displayable);

		Log.debug("Command fired in " + getClass().getName());
				
		if (command == exitCommand)
		{
			super.baseItem.close();
		}
		else if (command == backCommand)
		{
			HistoryController.getInstance().navigateBack();
		}
		else if (command == nextCommand)
		{
			HistoryController.getInstance().goForward();
		}
		else if (command == saveCommand)
		{
			// Set before sending, so the reply through setTableView replaces the current history
			// entry instead of pushing a new one.
			this.refreshing = true;
			SubmitRequest r = new SubmitRequest(this.data.target, new Values(this.data.parameters), Network.getInstance(), this);
			Network.getInstance().send(r);
		}
		else if (command instanceof TargetCommand)
		{
			Values localVariables = null;
			
			TargetCommand curCommand = (TargetCommand)command;
			
			// Check if we are dealing with a row command and check the localvariables stored on the option
			int rowCount = this.table.selectedRow;
			
			// Row options take their values from the named columns of the selected row. Other
			// options use their stored JSON.
			if (curCommand.getOption().isRowOption())
			{
				ObjectList optionVariables = curCommand.getOption().columnKeys;
				localVariables = this.buildRowValues(optionVariables, this.indexVariables(optionVariables), rowCount);
			}
			else
			{
				// If the JSON cannot be parsed, the error is logged and the command still fires
				// with null values.
				try {
					localVariables = new Values(curCommand.getOption().contextData);
				} catch (JsonException e) {
					Log.error("Error creating JSONParcel in commandAction on " + getClass().getName() + " - Message: " + e.getMessage());
				}
			}
			
			HistoryController.getInstance();
			curCommand.getLabel();
			curCommand.fire(localVariables);
		}
		else if (command instanceof RefreshAction)
		{
			Values localVariables = null;
			
			RefreshAction curCommand = (RefreshAction)command;
			
			// Check if we are dealing with a row command and check the localvariables stored on the option
			int rowCount = this.table.selectedRow;
			
			if (curCommand.getOption().isRowOption())
			{
				ObjectList optionVariables = curCommand.getOption().columnKeys;
				localVariables = this.buildRowValues(optionVariables, this.indexVariables(optionVariables), rowCount);
			}
			else
			{
				try {
					localVariables = new Values(curCommand.getOption().contextData);
				} catch (JsonException e) {
					Log.error("Error creating JSONParcel in commandAction on " + getClass().getName() + " - Message: " + e.getMessage());
				}
			}
			
			HistoryController.getInstance();
			curCommand.getLabel();
			curCommand.fire(localVariables);
		}
		else
		{
			Context i = this.getCurrentItem();
			
			if (i instanceof IconItem)
			{
				IconItem ici = (IconItem)i;
				ici.advert.openUrl(command, ici);
			}
		}
	}
	
	protected final boolean handleKeyPressed(int keyCode, int gameAction)
	{
		boolean handled = false;
		
		Log.debug("TableItem: handleKeyPressed( " + keyCode + ", " + gameAction + ")");
		
		// 8 is Canvas.FIRE, the select key.
		if (gameAction == 8)
		{
			// Fire the default row command if there is one and a row is selected,
			// otherwise fall back to the default table command
			TargetCommand rowCommand = this.data.rowCommands.findDefault();
			boolean rowFired = false;
			
			if (rowCommand != null)
			{
				// Grid row 0 is the heading row, so only a selectedRow of 1 or more points at
				// content.
				if (this.table.selectedRow > 0)
				{
					Log.debug("Row Command that fired was a default command " + getClass().getName());
					this.commandAction(rowCommand, this);
					handled = true;
					rowFired = true;
				}
			}
			
			// The table default is the fallback whenever no row command fired, including when a
			// row default exists but no content row is selected.
			if (!rowFired)
			{
				TargetCommand tableCommand = this.data.tableCommands.findDefault();
				
				if (tableCommand != null)
				{
					Log.debug("Table Command that fired was a default command " + getClass().getName());
					this.commandAction(tableCommand, this);
					handled = true;
				}
			}
		}
		
		// Keys not consumed by a default command go to the superclass.
		if (handled == false)
		{
			handled = super.handleKeyPressed(keyCode, gameAction);
		}
		
		return handled;
	}
	
	/** This obtains the localVariables and stores them in a JSON parcel */
	private Values buildRowValues(ObjectList optionVariables, ObjectList contextVariablesIndex, int rowIndex)
	{
		// Names and column indexes are paired by position, so each option variable must match
		// exactly one column. A name with no column, or with two, shifts every later pair.
		int localVarCount = contextVariablesIndex.size;
		
		// Obtain the column values of the row for each variable
		Values customContext = new Values();
		// Example: selectedRow 3 reads content row 2, the third content row.
		rowIndex--; // table row count is 1 less than context array index
		
		for (int i = 0; i < localVarCount; i++)
		{
			customContext.putContext(
				(String)optionVariables.get(i), 
				(String)((ObjectList)this.data.content.rowValues.get(rowIndex)).get(((Integer)contextVariablesIndex.get(i)).intValue())
			);
		}
		
		return customContext;
	}
	
	/** This method retrieves a list of the position in the variableList for each option variable 
	 *	so that when the command is fired (ie when it has rowcommand local variables) we can build the JSONParcel 
	 */
	private ObjectList indexVariables(ObjectList optionVariables)
	{
		// Returns, in option variable order, the TableColumn.index of every column whose name
		// equals the variable. A name matching no column adds nothing; a name matching several
		// adds several.
		// retrieve array node (column) that matches label
		ObjectList contextVariablesIndex = new ObjectList(optionVariables.size);
		
		// get context variables
		TableElementArray tableData = this.data;
		TableDefinition trow = tableData.definition;
		
		ObjectList variableList = trow.columns;
		int itemCount = variableList.size;
		int localVarCount = optionVariables.size;
		
		for (int j = 0; j < localVarCount; j++)
		{
			for (int k = 0; k < itemCount; k++)
			{
				TableColumn ci = (TableColumn)trow.columns.get(k);
			
				if (ci.name.equals(optionVariables.get(j)))
				{
					// store the array index
					contextVariablesIndex.add(new Integer(ci.index));
				}
			}
		}
		
		return contextVariablesIndex;
	}
	
	/**
	 * Interface method implementation
	 */
	public final void setTableView(JsonObject onDemandTableView)
	{
		// Rebuilds the whole form from the view: content, TableItem, headings, footer and
		// commands. Any exception is logged and swallowed, leaving the form as far as it got.
		try
		{
			StackTracer.trace();
			HistoryController.getInstance();
			
			this.data.content = new TableElementData();
			this.data.content.load(onDemandTableView);
			
			// Read once here because the history branch below depends on whether this build was
			// started by save.
			boolean refreshing = this.refreshing;
			
			this.clearContent();
			TableElementData tableData = this.data.content;
			ObjectList colArray = tableData.rowValues;
			int colCount = colArray.size;
			this.table = new TableItem();

			this.table.setAttribute(2, 16777215);
			this.table.owner = this;
			this.addItemCommand(this, this.exitCommand);
			
			// The grid is as wide as the column count and one taller than the content row count,
			// the extra row taking the headings; 4 columns and 3 rows give 4 by 4. The set calls
			// below take the column first and the grid row second.
			this.table.setGrid(new Grid(this.data.definition.columns.size, colCount + 1));
			
			// Table Cells
			if (this.data.definition.columns.size > 0)
			{							
				for (int c = 0; c < colCount; c++)
				{
					ObjectList colData = (ObjectList)this.data.content.rowValues.get(c);
					ObjectList rowData = this.data.definition.columns;
					int rowCount = rowData.size;
		
					int columnIndex = c;
					// offset by 1
					columnIndex++;
					
					Log.debug("Inserting table row at index: " + columnIndex);
			
					for (int r = 0; r < rowCount; r++)
					{
						TableColumn currentCell = (TableColumn) rowData.get(r);
			
						// Hidden columns leave their cell empty, and insertHeadings skips them
						// too.
						if (currentCell.format.hidden == false)
						{
							Context insertedItem = null;
							String alignment = "Left";
							
							if (rowData.get(r) instanceof ElementNode)
							{
								// An image column's cell value is a key into imageUrls, not a URL.
								// The image arrives later through ImageLoader at priority 1.
								String src = (String) colData.get(((TableColumn)rowData.get(r)).index);
								ElementNode ii = (ElementNode)rowData.get(r);
								String URL = (String) ii.attributes.get(src);
								
								// Insert a simple image item and load its image in the background
								ImageView imageItem = new ImageView();
								imageItem.style = Resources.getStyle("contentImage");

								ImageRequest request = new ImageRequest(imageItem, URL);
								ImageLoader.ensureStarted();
								ImageLoader.enqueue(request, 1);
								this.table.set(r, columnIndex, imageItem, Resources.getStyle("contentImage"));
							}
							else
							{
								String value = (String) colData.get(((TableColumn)rowData.get(r)).index);
								TableColumn tc = (TableColumn) rowData.get(r);
								int cellAlignement = tc.format.alignment;
								StringItem contentItem = new StringItem("", tc.formatValue(value));
				
								// Alignments 0 and 2 both use the right style, and anything
								// outside 0 to 2 uses plain content. insertHeadings maps heading
								// styles the same way.
								switch(cellAlignement)
								{
									case 0:
										this.table.set(r, columnIndex, contentItem, Resources.getStyle("contentRight"));
										alignment = "Right";
										break;
									case 1:
										this.table.set(r, columnIndex, contentItem, Resources.getStyle("contentLeft"));
										alignment = "Left";
										break;
									case 2:
										this.table.set(r, columnIndex, contentItem, Resources.getStyle("contentRight"));
										alignment = "Right";
										break;
									default:
										this.table.set(r, columnIndex, contentItem, Resources.getStyle("content"));
										break;
								} // END Alignment switch
								
								// Binds the column only to an item the grid actually holds after
								// set.
								if ((insertedItem = (Context) this.table.get(r, columnIndex)) != null)
								{
									tc.bind(insertedItem, value);
								}					
															
								Log.debug("Inserting value at column index: " + r + " and row index: " + columnIndex + " - Cell alignment: " + alignment);
							}
						} // END ITEM LOOP
					}
				} // END COLUMNS LOOP
				
				// Table Headings
				this.insertHeadings(this.table, this.data.definition.columns, this.data.definition.transposed.booleanValue());
				
				if (this.data.options.size > 0)
				{
					this.table.addFlag(16);
				}
				
				// The grid is swapped only after cells and headings are placed, so everything
				// above works in untransposed coordinates.
				this.append(transpose(this.table, this.data.definition.transposed.booleanValue()), Resources.tableStyle);
				this.table.setAttribute(2, 16777215);
				
			} // END Table Data IF
			
			// When columns exist, the heading row is still shown above this message.
			if (this.data.content.rowValues.size == 0)
			{
				this.append(Text.getTranslation(68), Resources.messageStyle);
			}
			
			String footerString = this.data.footer;
			ImageView footer = new ImageView();
			footer.style = Resources.getStyle("footerImage");

			ImageRequest footerRequest = new ImageRequest(footer, footerString);
			ImageLoader.ensureStarted();
			ImageLoader.enqueue(footerRequest, 1);
			this.setFooter(footer);

			// A first load pushes this form onto history. A reload started by save refreshes and
			// shows the current entry instead.
			if (refreshing == false)
			{
				HistoryController.getInstance().push(this);
			}
			else
			{
				HistoryController.getInstance().refreshCurrent();
				HistoryController.getInstance().showCurrent();
			}
			
			// Row and table commands are attached only on a first load. A reload clears the flag
			// instead.
			if (this.refreshing == false)
			{
				// Focus is set only when the grid holds more than the heading row.
				if (this.table.getRowCount() > 1)
				{
					this.table.setFocus(0);
				}
				
				if (this.table.selectedRow > 0) // a row is selected
				{
					this.addRowCommands();
				}
								
				this.addTableCommands(); // attach table commands
			}
			else
			{
				this.refreshing = false;
			}
		}
		catch (Exception e)
		{
			Log.debug("Setup of Table failed.");
			this.refreshing = false;
		}
	}
	
	/**
	 * Adds the commands allowed for the selected row, using that row's context variables. With
	 * selectedRow 0 an empty variable list is passed. Each command gets this form as listener.
	 */
	private void addRowCommands()
	{
		ObjectList variables;
		
		// add row level commands
		// the variables that will be sent to the server to request the commands is specified in the column path
		TableItem table = this.table;
		int row = 0;
		row = table.selectedRow - 1;

		if (row < 0)
		{
			variables = new ObjectList();
		}
		else
		{
			variables = ((TableRow)this.data.content.rowData.get(row)).getVariables();
		}
		
		ObjectList rowCommands = this.data.rowCommands.getCommands(variables);
		int rowCommandCount = rowCommands.size;
		
		for (int c = 0; c < rowCommandCount; c++)
		{
			TargetCommand rowCommand = (TargetCommand) rowCommands.get(c);
			rowCommand.listener = this;
			this.addCommand((ScreenCommand) rowCommands.get(c));
		}
	}
	
	/**
	 * Adds every table level command with this form as its listener.
	 */
	private void addTableCommands()
	{
		// add table level commands
		PrimaryControlSet cf = this.data.tableCommands;
		ObjectList tableCommands = cf.getCommands();
		
		int tableCommandCount = tableCommands.size;
		
		for (int c = 0; c < tableCommandCount; c++)
		{
			TargetCommand tableCommand = (TargetCommand) tableCommands.get(c);
			tableCommand.listener = this;
			this.addCommand(tableCommand);
		}
	}
	
	/**
	 * When transpose is true, cell (a, b) moves to (b, a) and width and height swap: 4 columns by
	 * 3 rows becomes 3 by 4. Empty cells stay empty, and the same TableItem is returned.
	 */
	private static TableItem transpose(TableItem t, boolean transpose)
	{
		if (transpose)
		{
			int rowCount = t.getColumnCount();
			int numberOfColumms = t.getRowCount();
			
			Grid translatedTable = new Grid(numberOfColumms, rowCount);
		
			int indexA;
			int indexB;
			
			for (indexA = 0; indexA < rowCount; indexA++)
			{
				for (indexB = 0; indexB < numberOfColumms; indexB++)
				{
					Object cell = null;
		
					if ((cell = t.get(indexA, indexB)) != null)
					{
						translatedTable.set(indexB, indexA, cell);
					}
				}
			}
		
			t.setGrid(translatedTable);
		}
		
		return t;
	}
	
	private void insertHeadings(TableItem tb, ObjectList listHeadings, boolean transpose)
	{
		// A row count of -1 marks a table with no grid yet, which then gets one row and one column
		// per heading.
		boolean isNewTable = tb.getRowCount() == -1;

		// Table Headings
		if (isNewTable)
		{
			tb.appendRow();
		}

		String headingText = null;
		TableColumn headingItem = null;
		
		int rowHeaderIndex = 0;

		Log.debug("Inserting table heading row at index: " + rowHeaderIndex);
		
		// Insert the headers
		for (int i = 0; i < listHeadings.size; i++)
		{
			if (isNewTable)
			{
				tb.appendColumn();
			}

			if (((TableColumn)listHeadings.get(i)).format.hidden == false)
			{
				headingText = ((TableColumn)listHeadings.get(i)).heading;
				headingItem = (TableColumn)listHeadings.get(i);
				
				if (transpose) // transpose so headings run down the left gutter
				{
					tb.set(i, rowHeaderIndex, new StringItem("", headingText, Resources.getStyle("contentHeadingColumnPivot")));
				}
				else
				{
					int alignment = headingItem.format.alignment;
				
					switch (alignment)
					{
						case 0:
							tb.set(i, rowHeaderIndex, new StringItem("", headingText, Resources.getStyle("contentHeadingColumnRight")));
							break;
						case 1:
							tb.set(i, rowHeaderIndex, new StringItem("", headingText, Resources.getStyle("contentHeadingColumnLeft")));
							break;
						case 2:
							tb.set(i, rowHeaderIndex, new StringItem("", headingText, Resources.getStyle("contentHeadingColumnRight")));
							break;
						default:
							tb.set(i, rowHeaderIndex, new StringItem("", headingText, Resources.getStyle("contentHeadingColumn")));
							break;
					} // END switch for alignment
				}
			
				Log.debug("Inserting heading value at column index: " + i + " and row index: " + rowHeaderIndex);
			} // END skipped field IF
			
		} // END Headings FOR
	}
	
    /**
     * Rebuilds commands from scratch. Back, next and save come first. Row commands follow only
     * while selectedRow lies between 1 and the row context count. Table commands come last.
     */
    public final void refreshCommands()
    {    	
    	// remove all commands, then readd them
        this.removeAllCommands();
        
		// reset our commands
		this.addCommands();
        
		int rowCount = this.data.content.rowData.size;
        if (this.table.selectedRow > 0)
        {
        	if (this.table.selectedRow <= rowCount)
        	{
				this.addRowCommands();
        	}
		}

		this.addTableCommands();
    }

	public final void reset()
	{
	}

	public final void imageLoaded(String url, Image image, Headers responseHeaders)
	{
		// Get the ImageView and store the image within it.	
		ImageBackground imageView = null;
		

		// The background view is kept per form in BackgroundRegistry. It is created on the first
		// image and updated in place afterwards; hasImage is false when a null image arrives.
		if ((imageView = (ImageBackground)BackgroundRegistry.get(this)) == null)
		{
			imageView = new ImageBackground(1048575, image, 3);	
		}
		else
		{
			imageView.image = image;
			imageView.hasImage = image != null;
		}
		
		BackgroundRegistry.set(this, imageView);			
	}

	/**
	 * Goes back on state 3 or a "swipe-right" url and marks the payload handled either way. The
	 * payload must be a KeyEvent.
	 */
	public final void handleEvent(String url, Object instanceAndPayload)
	{
		KeyEvent o = (KeyEvent)instanceAndPayload;

		if (o.getGesture() == 3 || "swipe-right".equals(url))
		{
			HistoryController.getInstance().navigateBack();
		}
		
		o.handled = true;
	}
	
	public final void setContent(byte[] data)
	{
		super.setContent(data);
		
		
		// Exit command and background load happen only when the item has a background. This image
		// is queued at priority 2, table images at 1.
		if (super.isActive())
		{
			this.addCommand(this.exitCommand);
			
			AdvertImageReceiver drawImageCallback = new AdvertImageReceiver(this);
		
			ImageCallbackRequest fi = new ImageCallbackRequest(this, drawImageCallback, super.baseItem.imageUrl);
		
			ImageLoader.ensureStarted();
			ImageLoader.enqueue(fi, 2);
		}
	}

	/**
	 * Takes the table element of the model and requests its rows; the form goes into history when
	 * they arrive.
	 */
	public final void loadTable(ScreenDataModel model)
	{
		this.model = model;
		this.data = (TableElementArray) model.get(0);
		this.refreshing = false;
		SubmitRequest r = new SubmitRequest(this.data.target, new Values(this.data.parameters), Network.getInstance(), this);
		Network.getInstance().send(r);
	}

	/** The TableData reply. */
	public final void handle(JsonObject data)
	{
		setTableView(data);
	}

	public final void onEvent(String name, Object data)
	{
		handleEvent(name, data);
	}

	public final void onImageLoaded(String url, Image image, Headers headers)
	{
		imageLoaded(url, image, headers);
	}

	public final void onLoadFailed()
	{
	}

	/** The background image: it becomes the screen background and goes to the receiver. */
	public final void onImageLoaded(String key, Image image, ImageReceiver receiver)
	{
		imageLoaded(key, image, null);
		receiver.onImage(image);
	}

	public final void onCancelled()
	{
	}
}
