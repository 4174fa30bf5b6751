package unnamed;

public class Styles extends Resources {
    protected Styles() {
    }
}
