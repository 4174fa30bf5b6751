package unnamed;

/** Alias of OptionItem. */
public class OptionEntry extends OptionItem {
    public OptionEntry(JsonObject option) {
        super(option);
    }
}
