package unnamed;

public abstract class BaseScreen extends BaseForm {
    protected BaseScreen(String title) {
        super(title);
    }
}
