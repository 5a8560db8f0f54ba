import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The completed screen, shown when the hero has passed level 12. The shared tick thread makes
 * the win line blink.
 */
public final class Menu extends GameCanvas
{
  public int frame = 0;

  /**
   * The flag is taken and not used, as TickThread takes its owner.
   */
  public Menu(boolean unused)
  {
    super();
  }

  public final void tick()
  {
    frame++;
    repaint();
  }

  public final void paint(Graphics g)
  {
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, width, height);
    int y = 4 + 2 * Game.paintTitle(g, width);

    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
    g.setColor(frame % 2 == 0 ? 0xFF : 0xFF0000);
    g.drawString("All 12 levels passed!", width / 2, y, Graphics.TOP | Graphics.HCENTER);
    y += g.getFont().getHeight();
    g.setColor(0xFF);
    g.drawString("Score " + Application.instance.game.engine.score + ".", width / 2, y, Graphics.TOP | Graphics.HCENTER);
  }

  /**
   * Attaches to the shared tick thread as the credits do; OK detaches it again.
   */
  public final void showNotify()
  {
    startTicker();
    ticker.canvas = this;
    ticker.paused = false;
  }

  public final void hideNotify()
  { ticker.paused = true; }
}
