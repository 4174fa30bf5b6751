package unnamed;

public abstract class FormScreen extends BaseForm {
    protected FormScreen(String title, PropertyMap style) {
        super(title, style);
    }
}
