/*
 * Mutable holder for one string value, which is null when built without an argument.
 */
package unnamed;

public final class Token {
    public String value;

    public Token() {
    }

    public Token(String value) {
        this.value = value;
    }
}
