import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The playfield. The engine's loop draws each frame off screen, and this canvas shows the last
 * one and hands the keys to the engine.
 */
public final class GameCanvas2 extends Canvas
{
  public final Application app;
  public Game engine;
  public Thread loop = null;

  public GameCanvas2(Application app)
  {
    this.app = app;
    width = getWidth();
    height = getHeight();
    engine = new Game(app);
    // run() sets the canvas again, but the display may paint before the loop has started.
    engine.canvas = this;
  }

  public final void paint(Graphics g)
  { engine.paintBackdrop(g); }

  public final void keyPressed(int keyCode)
  { engine.onJoyPressed(keyCode); }

  public final void keyReleased(int keyCode)
  { engine.onJoyReleased(keyCode); }

  /**
   * New Game, Continue, Back and OK after Help come here. The loop starts on the first call,
   * because Game.run takes its canvas from app.game, which is set only after the constructor.
   */
  public final void resume()
  {
    app.display.setCurrent(this);
    Game.paused = false;
    engine.resume();
    if(loop == null)
    {
      loop = new Thread(engine);
      loop.start();
    }
  }

  /**
   * byPlayer is true for the Pause and Help commands and false for pauseApp; either way the
   * game waits for resume.
   */
  public final void pause(boolean byPlayer)
  {
    Game.paused = true;
    engine.pause();
  }

  /**
   * At game over and on the completed screen the loop stops updating, or it would end the game
   * again on every tick.
   */
  public final void setStopped(boolean stopped)
  { Game.paused = stopped; }

  public final void stop()
  { engine.finished = true; }

  public int width, height;
}
