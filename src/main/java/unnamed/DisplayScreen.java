package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for screens that are painted on the shared display canvas
 * and manage their own commands and title.
 */

public abstract class DisplayScreen
implements CommandEvent
{
  private IdentityList commands;
  private CommandListener listener;
  private String title;
  public boolean shown;

  /** This method must be implemented to paint the stuffs on this screen */
  protected abstract void paint(Graphics paramGraphics);

  /**
   * Informs this screen of the new screen size.
   * The given values equal the width and height  of the underlying Canvas.
   *
   * @param newWidth the new width in pixels
   * @param newHeight the new height in pixels
   */
  public void sizeChanged(int newWidth, int newHeight) {}

  /**
   * Gets the full width of this screen.
   *
   * @return the width in pixels of this screen
   */
  public final int getWidth()
  {
    if (this.commands != null) {
      return DisplayUtil.current.width;
    }
    return DisplayUtil.getDefaultWidth();
  }

  /**
   * Sets a CommandListener for this screen.
   *
   * @param listener the listener for commands generated for this item
   */
  public void setListener(CommandListener listener) {
    this.listener = listener;
  }

  /**
   * Adds a command to this screen.
   *
   * @param command the command to add
   */
  public void addCommand(ScreenCommand command)
  {
    if (this.commands == null) {
      this.commands = new IdentityList();
    }
    // Commands are compared by identity. The same instance may be listed twice but reaches the
    // display only once.
    boolean newCommand = !this.commands.containsIdentity(command);
    this.commands.add(command);
    if ((newCommand) && (this.shown))
      DisplayUtil.current.addCommand(command);
  }

  /**
   * Removes a command from this screen.
   *
   * @param command the command to remove
   */
  public void removeCommand(ScreenCommand command)
  {
    if (this.commands == null) {
      return;
    }
    this.commands.remove(command);
    // Removes one listed copy; the display drops the command only when no copy remains.
    if ((this.shown) && (!this.commands.containsIdentity(command)))
    DisplayUtil.current.removeCommand(command);
  }

  /**
   * Sets the Title of this screen.
   *
   * @param title the title text
   */
  public void setTitle(String title) {
    this.title = title;
    // Otherwise the title is applied by showScreen.
    if (this.shown)
      DisplayUtil.current.setTitle(title);
  }

  /**
   * Retrieves the Title of this screen
   *
   * @return Title of the screen
   */
  public String getTitle() {
    return this.title;
  }

  /**
   * Method which gets called when the screen is shown.
   * This simply is the opposite of onHide.
   */
  protected void onShow() {}

  /**
   * Method which gets called when the screen is hidden.
   * This simply is the opposite of onShow.
   */
  protected void onHide() {}

  /**
   * Shows this screen.
   */
  protected final void showScreen() {
    if (this.commands != null) {
      IdentityList commands = this.commands;
      Object[] items = commands.items;
      DisplayUtil screen = DisplayUtil.current;
      // Only screens with commands leave full screen mode, and only they set the listener.
      screen.setFullScreenMode(false);
      ScreenCommand cmd;
      for (int i = 0; (i < items.length) && ((cmd = (ScreenCommand) items[i]) != null); ++i) {
        screen.addCommand(cmd);
      }
        screen.setListener(this.listener);
    }

    if (this.title != null) {
      DisplayUtil.current.setTitle(this.title);
    }

    // Set after commands and title are installed; the animation thread and the setters read this
    // flag.
    this.shown = true;
    onShow();
  }

  /**
   * Hides this screen.
   */
  protected final void hideScreen() {
    DisplayUtil screen;
    if (this.commands != null) {
      IdentityList commands = this.commands;
      Object[] items = commands.items;
      // Commands also held by the following screen stay on the display, so they aren't removed and
      // added again.
      DisplayScreen nextScreen =(screen = DisplayUtil.current).currentScreen;
      ScreenCommand cmd;
      for (int i = 0; (i < items.length) && ((cmd = (ScreenCommand) items[i]) != null); ++i) {
        if ((nextScreen == null) || (nextScreen.commands == null) || (!nextScreen.commands.containsIdentity(cmd)))
        {
          screen.removeCommand(cmd);
        }
      }
    }

    // After this, command and title changes no longer touch the display, and the animation thread
    // stops animating this screen.
    this.shown = false;
    onHide();
  }

/**
 * Switches the display to full screen mode; the argument is not used.
 */
public void setFullScreenMode(boolean fullScreenMode) {
    try {
      if (DisplayUtil.current != null)
        DisplayUtil.current.setFullScreenMode(true);
    } catch (Exception e) {
      ErrorReporter.report("error", "de.enough.polish.ui.Canvas",645, "Unable to switch to fullscreen mode ", e);
    }
}

/**
 * keyPressed event handling
 * @param keyCode the key code
 */
protected void onKeyPressed(int keyCode) {}

/**
 * keyReleased event handling
 * @param keyCode
 */
protected void onKeyReleased(int keyCode) {}

/**
 * keyRepeat events
 * @param keyCode
 */
protected void onKeyRepeated(int keyCode) {}

/**
 * Hides this screen
 */
protected final void dismiss() {
    hideScreen();
}

public static void repaintCurrent() {
    DisplayUtil screen;
    // Does nothing while no display is current.
    if ((screen = DisplayUtil.current) != null)
      screen.repaint();
}
}
