/*
 * Screen event that marks itself unhandled whenever the screen is resized.
 */
package unnamed;

public class ScreenState extends UiEvent {
    public final void onResize(int width, int height) {
        this.handled = false;
    }
}
