/*
 * Builds a data-entry screen from a screen model by wrapping each described field in a matching
 * input item, and sends the entered values over the network. loadElements must run before any
 * submit, because it sets the model and the item list, and it adds the submit command only when
 * the form carries a config. onCommand handles back, home and submit presses. A submit first runs
 * validateInputs and then has each item write into one Values object, which is sent to the
 * config's data URI.
 */
package unnamed;

public final class GenericForm extends BaseForm implements CommandListener, StateListener {

    private ScreenCommand firstButton;
    public ScreenCommand submitButton;
    private ScreenCommand secondButton;
    public ObjectList items;

    public GenericForm() {
        super("", Resources.getStyle("genericForm"));
        // The first command goes back through history and the second goes home; the submit command
        // is created here but only added by loadElements.
        firstButton = new ScreenCommand(Text.getTranslation(1), 2, 2);
        submitButton = new ScreenCommand(Text.getTranslation(80), 8, 5);
        secondButton = new ScreenCommand(Text.getTranslation(70), 2, 10);
        items = new ObjectList();
        addCommand(firstButton);
        addCommand(secondButton);
        setListener(this);
    }

    public final BaseForm loadElements(ScreenDataModel model) {
        this.model = model;
        // Element 0 of the model holds the field descriptions and must be a FormElementArray, or
        // the cast fails.
        FormElementArray baseform = (FormElementArray)model.get(0);
        ObjectList fields = baseform.elements;

        int count = fields.size;

        // The list is rebuilt on each load, and a field matching none of the four types gets no
        // wrapper, so items can be shorter than fields.
        items = new ObjectList(count);
        for(int index = 0; index < count; index++)
        {
            if(((BaseField)fields.get(index)).asBaseField() instanceof ValidatedTextField) {
                ValidatedField validatedfield = new ValidatedField((ValidatedTextField) fields.get(index));
                items.add(validatedfield);
            }
            if(((BaseField)fields.get(index)).asBaseField() instanceof LabelField) {
                LabelFieldItem labelItem = new LabelFieldItem((LabelField) fields.get(index));
                items.add(labelItem);
            }
            if(((BaseField)fields.get(index)).asBaseField() instanceof OptionField) {
                SelectWrapper select = new SelectWrapper((OptionField) fields.get(index));
                items.add(select);
            }
            if(((BaseField)fields.get(index)).asBaseField() instanceof HiddenField) {
                HiddenFieldItem hiddenItem = new HiddenFieldItem((HiddenField) fields.get(index));
                items.add(hiddenItem);
            }
        }

        // Wrappers are appended in field order, which is also the order in which values are
        // collected and invalid fields are checked.
        for(int j = items.size, l = 0; l < j; l++)
        {
            append((Context)items.get(l));
        }

        // Without a config there is no data URI to post to, so the form keeps only the back and
        // home commands.
        if(((BaseMenuItem) baseform).config != null)
        {
            addCommand(submitButton);
        }
        setTicker(baseform.ticker);
        return this;
    }

    public final void onCommand(ScreenCommand command, CommandEvent source) {
        Log.debug(new StringBuffer().append("Command fired in ").append(super.getClass().getName()).toString());
        if(command == firstButton)
        {
            HistoryController.getInstance().navigateBack();
        } else if(command == secondButton)
        {
            HistoryController.getInstance().goHome();
        } else if(command == submitButton && validateInputs())
        {
            ScreenDataModel model = (ScreenDataModel)this.model;
            BaseMenuItem item = (FormElementArray)model.get(0);
            Values values = new Values();
            // Every item, including label and hidden-field wrappers, must implement Bindable,
            // since each one is asked to add its value.
            for(int j = items.size, i = 0; i < j; i++)
            {
                ((Bindable)items.get(i)).handle(values);
            }

            ClearKeysConfig config = item.config;
            ContextRequest request = new ContextRequest(config.itemDataURI, values, Network.getInstance());
            Network.getInstance().dispatch(request);
        }
    }

    private boolean validateInputs() {
        boolean flag = true;
        int count = items.size;
        ObjectList invalid = new ObjectList();
        for(int k = 0; k < count; k++)
        {
            Object obj = items.get(k);
            if(obj instanceof ValidatedField)
            {
                ValidatedField editfield = (ValidatedField)obj;
                // Only required ValidatedFields are checked; optional fields, labels, selects and
                // hidden fields pass whatever they hold.
                if(editfield.definition.required)
                {
                    boolean matched = false;
                    String expression = editfield.definition.regularExpression;
                    String pattern;
                    // a single-character pattern is widened to accept the whole value
                    if(expression.equals("^[A-Za-z0-9]$"))
                        pattern = "^[A-Za-z0-9]+$";
                    else
                        pattern = expression;
                    RegexPattern regex = new RegexPattern(pattern);
                    // The pattern is matched from position 0 of the field text, and a mismatch
                    // puts the field on the invalid list.
                    if(regex.matches(new Input(editfield.getText()), 0))
                        matched = true;
                    if(!matched)
                    {
                        invalid.add(editfield);
                    }
                }
            }
        }

        int j = invalid.size;
        if(j > 0)
        {
            flag = false;
            // Each failing field is emptied before its own validationMessage is shown, so the user
            // must retype it.
            for(int l = 0; l < j; l++)
            {
                ((ValidatedField)invalid.get(l)).setText("");
                ValidatedField editfield4 = (ValidatedField)invalid.get(l);
                String message = editfield4.definition.validationMessage;
                editfield4.showError(message);
            }

            // Focus moves to the first failing field in form order.
            setFocus((Context) invalid.get(0));
        }
        return flag;
    }

    public final void onAction(String s, Object obj) {
        KeyEvent event = (KeyEvent)obj;
        // Gesture code 3 and the action name swipe-right both go back, and the event is marked
        // handled whatever its kind.
        if(event.getGesture() == 3 || "swipe-right".equals(s))
        {
            HistoryController.getInstance().navigateBack();
        }
        event.handled = true;
    }

    public final void onEvent(String name, Object data) {
        // Both listener interfaces share one handler, so data must be a KeyEvent here too.
        onAction(name, data);
    }
}
