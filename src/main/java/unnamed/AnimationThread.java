/*
 * Runs a loop that, while a shown screen is active, advances that screen and every registered
 * Tickable about every 50 ms. It gathers their changed areas into one ClippingRegion and repaints
 * just that rectangle. The static add and remove methods edit the shared animators list that each
 * frame walks. When no shown screen is active, or the active screen started three or more minutes
 * ago, the loop only polls every 300 ms.
 */
package unnamed;

/**
 * Animates the currently shown screen and the registered animations,
 * then repaints the area that they marked as changed.
 */
public final class AnimationThread
extends Thread
{
    private static ObjectList animators;

    public AnimationThread()
    {
      super("AnimationThread");
    }

    public final void run()
    {
      // Holds the delay for the next sleep; 300 marks idle polling and Long.MIN_VALUE marks a
      // frame that overran its 50 ms.
      long sleepTime = 50L;
      ClippingRegion repaintRegion = new ClippingRegion();
      // The outer loop restarts the frame loop after any exception, so one failing update does not
      // end animation for good.
      while (true) {
        try {
          while (true)
          {
            Screen screen = Resources.activeScreen;
            if ((screen == null) || !((DisplayScreen)screen).shown)
            {
              sleepTime = 300L;
              Thread.sleep(300L);
              continue;
            }
            long animationStartTime = System.currentTimeMillis();
            // screens started three minutes ago or earlier are no longer animated
            if (animationStartTime - screen.startTime >= 180000L) {
              // The first idle pass only switches to 300 and loops again without sleeping; later
              // passes fall through to a 300 ms sleep.
              if (sleepTime != 300L) {
                sleepTime = 300L;
                continue;
              }
            } else {
              screen.update(animationStartTime, repaintRegion);

              ObjectList localArray;
              if ((localArray = animators) != null)
              {
                Object[] animationItems = localArray.items;
                for (int i = 0; i < animationItems.length; ++i)
                {
                  Tickable animationItem;
                  // The items array can be longer than the list, so the first null slot ends the
                  // walk.
                  if ((animationItem = (Tickable)animationItems[i]) == null) break;

                  animationItem.update(animationStartTime, repaintRegion);
                }

              }

              if (repaintRegion.containsRegion)
              {
                // Integer.MAX_VALUE and MIN_VALUE mark an unset edge; width and height are
                // inclusive, so left 10 and right 29 give a width of 20.
                int left = repaintRegion.leftX == 2147483647 ? 0 : repaintRegion.leftX;
                int top = repaintRegion.topY == 2147483647 ? 0 : repaintRegion.topY;
                int width = (repaintRegion.rightX == -2147483648 ? 0 : repaintRegion.rightX - repaintRegion.leftX) + 1;
                int height = (repaintRegion.bottomY == -2147483648 ? 0 : repaintRegion.bottomY - repaintRegion.topY) + 1;

                screen.repaint(left, top, width, height);
                // Resetting to the markers lets the next frame start from an empty region.
                repaintRegion.leftX = 2147483647;
                repaintRegion.topY = 2147483647;
                repaintRegion.rightX = -2147483648;
                repaintRegion.bottomY = -2147483648;
                repaintRegion.containsRegion = false;
                DisplayUtil.current.serviceRepaints();
              }

              long delay; // check elapsed time
              // Frames aim at 50 ms: a frame whose work took 12 ms sleeps 38 ms, while one that
              // took 50 ms or more sleeps only 10 ms.
              if ((delay = System.currentTimeMillis() - animationStartTime) >= 50L)
              {
                sleepTime = -2147483648L;
              } else {
                sleepTime = 50L - delay;
              }
            }
            if (sleepTime == -2147483648L)
            {
              Thread.sleep(10L);
            } else {
              Thread.sleep(sleepTime);
            }
            System.currentTimeMillis();
          }

        } catch (InterruptedException ignored) {
        } catch (Throwable t) {
          ErrorReporter.report("error", "de.enough.polish.ui.AnimationThread",280, "unable to animate screen", t);
        }
      }
    }

    public static void addAnimation(Tickable animation)
    {
      if (animators == null) {
        animators = new ObjectList();
      }
      if (!animators.contains(animation))
      {
        animators.add(animation);
      }
    }

    public static void removeAnimation(Tickable animation)
    {
      if (animators != null)
      {
        animators.remove(animation);
      }
    }

  }
