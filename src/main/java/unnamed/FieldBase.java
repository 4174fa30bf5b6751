package unnamed;

public abstract class FieldBase extends TableColumn {
    protected FieldBase() {
    }

    protected FieldBase(Declaration declaration, String label) {
        super(declaration, label);
    }
}
