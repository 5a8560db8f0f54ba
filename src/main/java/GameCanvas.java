/*
 * Base for canvases driven by one TickThread shared through static fields. startTicker creates
 * that thread only once, detachTicker unhooks the canvas and resets its delay to 200 ms, and key
 * events keep lastKey as the key currently held.
 */
import javax.microedition.lcdui.Canvas;

public abstract class GameCanvas extends Canvas
{
  public static TickThread ticker;
  public static int lastKey = 0;

  public GameCanvas()
  {
	width = getWidth();
    height = getHeight();
  }

  public abstract void tick();

  public final void detachTicker()
  {
    if(ticker != null)
    {
      ticker.canvas = null;
      ticker.delay = 200;
    }
  }

  public final void keyPressed(int keyCode)
  { lastKey = keyCode; }

  public final void keyReleased(int keyCode)
  { lastKey = 0; }

  public final void startTicker()
  {
	lastKey = 0;
    if(ticker == null)
    {
      ticker = new TickThread(this);
      Thread thread = new Thread(ticker);
      thread.setPriority(Thread.MIN_PRIORITY);
      thread.start();
    }
  }

  public final void stopTicker()
  { if(ticker != null) ticker.stopped = true; }

  public int width, height;
}
