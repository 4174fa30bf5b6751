package unnamed;

public abstract class RuleBase extends TableColumn {
    protected RuleBase(Declaration declaration, String name, int index, String heading) {
        super(declaration, name, index, heading);
    }
}
