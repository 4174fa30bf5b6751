package unnamed;

/** Alias of OptionItem. */
public class OptionEntry extends OptionItem {
    public OptionEntry(ConfigStore option) {
        super(option);
    }
}
