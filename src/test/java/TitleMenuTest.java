/*
 * Drives the application through a simulated phone: Phone.start boots it, Phone.shows checks the
 * current screen, and press, hold, command and choose feed it keys, commands and menu picks.
 * Phone.waitFor polls a condition for behaviour that runs on ticks rather than on input. Some
 * state the tests read or reset is static (Phone.seen, GameCanvas.lastKey, GameCanvas.ticker,
 * Application.soundOn), so it is shared across all tests.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** Jobs 1 to 6: the start, the title menu and the screens it opens. */
public class TitleMenuTest
{
  Application app;

  /**
   * Runs before each test, so every test begins on the title menu with a fresh app from
   * Phone.start.
   */
  @Before
  public void toTitleMenu() throws Exception
  {
    app = Phone.start();
    Phone.shows(app.mainMenu);
  }

  @Test
  public void startShowsSplashIntroThenTitleMenu() throws Exception
  {
    assertTrue(Phone.seen.get(0) instanceof SplashCanvas);
    assertTrue(Phone.seen.get(1) instanceof IntroCanvas);
    assertSame(app.mainMenu, Phone.seen.get(2));
    assertEquals(10, app.loader.progress);
    // The rows counted as visible fit between the two-row title and the arrow strip.
    TextMenu menu = app.mainMenu;
    assertTrue(2 * menu.titleFont.getHeight() + menu.visibleRows * menu.itemFont.getHeight() <= menu.canvasHeight - 6);
    assertArrayEquals(new String[] {"New Game", "High Scores", "Help", "Sound On", "Credits", "About", "Exit"},
        app.mainMenu.lines);
  }

  @Test
  public void keysMoveTheHighlightAndFireActs() throws Exception
  {
    while(app.mainMenu.selectedIndex > 0) Phone.press(Canvas.UP);
    // From row 0, two DOWNs reach row 2 and one UP gives row 1 (High Scores), so FIRE opens the
    // score board.
    Phone.press(Canvas.DOWN);
    Phone.press(Canvas.DOWN);
    assertEquals(2, app.mainMenu.selectedIndex);
    Phone.press(Canvas.UP);
    assertEquals(1, app.mainMenu.selectedIndex);
    Phone.press(Canvas.FIRE);
    Phone.shows(app.scoreBoard);
    Phone.command(app.okCommand);
    Phone.shows(app.mainMenu);
    // The Select command acts as FIRE does.
    Phone.command(app.selectCommand);
    Phone.shows(app.scoreBoard);
    Phone.command(app.okCommand);
  }

  @Test
  public void helpScrollsAndOkReturns() throws Exception
  {
    // Phone.choose takes an index into the menu's lines, so 2 is Help.
    Phone.choose(2);
    Phone.shows(app.helpScreen);
    assertEquals(0, app.helpScreen.scrollOffset);
    Phone.press(Canvas.DOWN);
    Phone.press(Canvas.DOWN);
    // Each key press moves the offset by one here: 0 + 1 + 1 = 2, then UP gives 1.
    assertEquals(2, app.helpScreen.scrollOffset);
    Phone.press(Canvas.UP);
    assertEquals(1, app.helpScreen.scrollOffset);
    Phone.command(app.okCommand);
    Phone.shows(app.mainMenu);
  }

  @Test
  public void aboutShowsAndOkReturns() throws Exception
  {
    // Index 5 is About, which reuses creditsScreen with its title set to About.
    Phone.choose(5);
    Phone.shows(app.creditsScreen);
    assertEquals("About", app.creditsScreen.title);
    Phone.command(app.okCommand);
    Phone.shows(app.mainMenu);
  }

  @Test
  public void creditsScrollByThemselvesAndReturnAtTheirEnd() throws Exception
  {
    final CreditsCanvas credits = app.creditsCanvas;
    Phone.choose(4);
    Phone.shows(credits);
    final int start = credits.scrollOffset;
    // Waiting for more than start + 1 lets the credits move at least twice before keys are held.
    Phone.waitFor("the credits to scroll", () -> credits.scrollOffset > start + 1);

    // DOWN held moves them 4 pixels a tick, UP held 4 back, but never before the start.
    Phone.hold(Canvas.DOWN);
    final int held = credits.scrollOffset;
    Phone.waitFor("a tick", () -> credits.scrollOffset != held);
    // Each held tick moves 4 pixels, so any number of ticks leaves a multiple of 4.
    assertEquals(0, (credits.scrollOffset - held) % 4);
    Phone.hold(Canvas.UP);
    Phone.waitFor("the credits to run back", () -> credits.scrollOffset == start);
    // lastKey is static, so clearing it keeps the held key from reaching later tests.
    GameCanvas.lastKey = 0;

    // An offset past the end makes the credits return to the menu by themselves, after which the
    // shared ticker has no canvas.
    credits.scrollOffset = 700;
    Phone.shows(app.mainMenu);
    assertNull(GameCanvas.ticker.canvas);
  }

  @Test
  public void soundEntryFlipsAndKeepsTheCursor() throws Exception
  {
    assertTrue(Application.soundOn);
    // Row 3 toggles the static soundOn and relabels that row, while the highlight stays on row 3.
    Phone.choose(3);
    assertFalse(Application.soundOn);
    assertEquals("Sound Off", app.mainMenu.lines[3]);
    assertEquals(3, app.mainMenu.selectedIndex);
    Phone.press(Canvas.FIRE);
    assertTrue(Application.soundOn);
    assertEquals("Sound On", app.mainMenu.lines[3]);
    assertEquals(3, app.mainMenu.selectedIndex);
  }
}
