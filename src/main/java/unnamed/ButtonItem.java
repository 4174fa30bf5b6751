/*
 * Passes declaration, label, type and text to FormattedNumberField and adds no state of its own.
 */
package unnamed;

public final class ButtonItem extends FormattedNumberField {

    public ButtonItem(final Declaration declaration, final String label, final int type, final String text, final ClearKeysConfig keysConfig, final ObjectList children) {
        super(declaration, label, type, text);
    }
}
