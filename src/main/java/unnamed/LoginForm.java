package unnamed;

/**
 * The user-login screen.
 */
public class LoginForm extends Form {
    public LoginForm(String title) {
        // Only passes the title to Form.
        super(title);
    }
}
