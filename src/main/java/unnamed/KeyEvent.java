/*
 * A single shared holder for the last gesture. setGesture stores the gesture code and passes the
 * width and y to ScreenState.onResize. getGesture and getKeyCode both return that code, and
 * getGestureName maps 1, 2 and 3 to hold, swipe-left and swipe-right, and every other value to
 * unknown.
 */
package unnamed;

public final class KeyEvent extends ScreenState {

    private static KeyEvent INSTANCE = new KeyEvent();

    private int gesture;

    public static KeyEvent getInstance() {
        return KeyEvent.INSTANCE;
    }

    public final void setGesture(final int gesture, final int width, final int y) {
        this.gesture = gesture;
        super.onResize(width, y);
    }

    public final int getGesture() {
        return this.gesture;
    }

    public final int getKeyCode() {
        return this.gesture;
    }

    public final String getGestureName() {
        final int value = this.gesture;
        String s = null;
        switch (value) {
            case 1: {
                s = "hold";
                break;
            }
            case 2: {
                s = "swipe-left";
                break;
            }
            case 3: {
                s = "swipe-right";
                break;
            }
            default: {
                s = "unknown";
                break;
            }
        }
        return s;
    }
}
