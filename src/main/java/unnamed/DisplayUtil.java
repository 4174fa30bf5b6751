package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The one native canvas: shows the current DisplayScreen, paints it and forwards keys, pointer
 * events, gestures and soft-key commands to it.
 */
public class DisplayUtil extends Canvas implements DisplayManager, javax.microedition.lcdui.CommandListener {

    public static DisplayUtil current;

    public int width;
    public DisplayScreen currentScreen;
    private final Display display;
    private CommandListener listener;
    private CommandEvent currentDisplayable;
    private int pressX;
    private int pressY;

    public DisplayUtil(Display display) {
        this.display = display;
        this.width = getWidth();
        // The newest canvas replaces the static current and the display manager in Resources.
        current = this;
        Resources.displayManager = this;
        super.setCommandListener(this);
    }

    /**
     * 240 is returned only while no DisplayUtil has been built.
     */
    static int getDefaultWidth() {
        if (current != null) {
            return current.getWidth();
        }
        return 240;
    }

    /** Sets the handler of the soft-key commands of screens that are not a Screen. */
    public void setListener(CommandListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a DisplayScreen on this canvas, or any other Displayable directly.
     */
    public void show(CommandEvent next) {
        if (next == null) {
            return;
        }
        if (next instanceof DisplayScreen) {
            DisplayScreen screen = (DisplayScreen) next;
            DisplayScreen old = this.currentScreen;
            // A screen that is already current and shown is not shown again; the same screen is
            // shown again once it has been hidden.
            if (old != screen || !screen.shown) {
                // hideScreen reads currentScreen as the screen that follows.
                this.currentScreen = screen;
                // The old screen is hidden only if it differs from the new one and is still shown.
                if (old != null && old != screen && old.shown) {
                    old.hideScreen();
                }
                if (screen instanceof Screen) {
                    Resources.activeScreen = (Screen) screen;
                }
                screen.showScreen();
            }
            if (this.display.getCurrent() != this) {
                this.display.setCurrent(this);
            }
            repaint();
        } else if (next instanceof Displayable) {
            // Another Displayable replaces the canvas, but currentScreen keeps the last
            // DisplayScreen.
            this.display.setCurrent((Displayable) next);
        }
        // This is also recorded when next is neither kind; null returns early, so show never
        // clears it.
        this.currentDisplayable = next;
    }

    public void handleCommand(CommandEvent next) {
        show(next);
    }

    public void setDisplayable(CommandEvent displayable) {
        show(displayable);
    }

    public void setScreen(Screen screen) {
        show(screen);
    }

    public CommandEvent getCurrentDisplayable() {
        return this.currentDisplayable;
    }

    /** The number of colours of the display. */
    public int getCurrent() {
        return this.display.numColors();
    }

    /** The best image width of the display for the given image type. */
    public int getStepOf(int imageType) {
        return this.display.getBestImageWidth(imageType);
    }

    public void runLater(Runnable task) {
        this.display.callSerially(task);
    }

    /**
     * Soft keys and Menu-list choices arrive on the window's thread: the command runs on the
     * display's event thread, after the showNotify and paints queued before it.
     */
    public void commandAction(final Command command, Displayable source) {
        // Commands that are not ScreenCommands are ignored.
        if (!(command instanceof ScreenCommand)) {
            return;
        }
        runLater(new Runnable() {
            public void run() {
                // currentScreen is read when the task runs, so the command goes to the screen
                // current then, not at the key press.
                if (currentScreen instanceof Screen) {
                    ((Screen) currentScreen).handleCommand((ScreenCommand) command);
                } else if (listener != null) {
                    listener.onCommand((ScreenCommand) command, currentScreen);
                }
            }
        });
    }

    protected void paint(Graphics g) {
        if (this.currentScreen != null) {
            this.currentScreen.paint(g);
        } else {
            // With no screen, the canvas is filled white.
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    protected void sizeChanged(int w, int h) {
        // The width is updated before screens hear of it, so the swipe threshold follows the new
        // size.
        this.width = w;
        if (this.currentScreen != null) {
            this.currentScreen.sizeChanged(w, h);
        }
    }

    protected void keyPressed(int keyCode) {
        if (this.currentScreen != null) {
            this.currentScreen.onKeyPressed(keyCode);
        }
    }

    protected void keyReleased(int keyCode) {
        if (this.currentScreen != null) {
            this.currentScreen.onKeyReleased(keyCode);
        }
    }

    protected void keyRepeated(int keyCode) {
        if (this.currentScreen != null) {
            this.currentScreen.onKeyRepeated(keyCode);
        }
    }

    protected void pointerPressed(int x, int y) {
        // The press point is kept for the swipe test even when the screen is not a Screen.
        this.pressX = x;
        this.pressY = y;
        if (this.currentScreen instanceof Screen) {
            ((Screen) this.currentScreen).onPointerPressed(x, y);
        }
    }

    protected void pointerDragged(int x, int y) {
        if (this.currentScreen instanceof Screen) {
            ((Screen) this.currentScreen).onPointerDragged(x, y);
        }
    }

    /**
     * A mostly horizontal move over a third of the width is a swipe: it goes to the event
     * listeners as "swipe-left" or "swipe-right" and reaches the screen only if none handles it.
     */
    protected void pointerReleased(int x, int y) {
        int dx = x - this.pressX;
        int dy = y - this.pressY;
        // With width 240, |dx| must exceed 80, and dx 100 needs |dy| below 50.
        if (Math.abs(dx) > this.width / 3 && Math.abs(dy) < Math.abs(dx) / 2) {
            KeyEvent event = KeyEvent.getInstance();
            // A positive dx (a rightward move) passes 3, otherwise 2.
            event.setGesture(dx > 0 ? 3 : 2, x, y);
            EventManager.fireEvent(event.getGestureName(), this.currentScreen, event);
            // A handled swipe never reaches onPointerReleased.
            if (event.handled) {
                return;
            }
        }
        if (this.currentScreen instanceof Screen) {
            ((Screen) this.currentScreen).onPointerReleased(x, y);
        }
    }
}
