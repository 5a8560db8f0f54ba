import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once per test JVM in MicroEmulator's headless mode, and drives it as
 * the phone does: keys to the current canvas, commands to the MIDlet's listener.
 */
final class Phone
{
  /** The screens that were current while the MIDlet started, in order. */
  static final List<Displayable> seen = new ArrayList<Displayable>();

  static Application app;

  static synchronized Application start() throws Exception
  {
    if(app == null)
    {
      Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Application"});
      long end = System.currentTimeMillis() + 30000;
      while(System.currentTimeMillis() < end)
      {
        Displayable current = Application.instance == null ? null : Application.instance.display.getCurrent();
        if(current != null && (seen.isEmpty() || seen.get(seen.size() - 1) != current)) seen.add(current);
        if(current != null && current == Application.instance.mainMenu) break;
        Thread.sleep(5);
      }
      app = Application.instance;
    }
    return app;
  }

  interface Condition { boolean holds(); }

  static void waitFor(String what, Condition condition) throws InterruptedException
  {
    long end = System.currentTimeMillis() + 20000;
    while(!condition.holds())
    {
      if(System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
      Thread.sleep(5);
    }
  }

  static Displayable current()
  { return app.display.getCurrent(); }

  /** The display changes screens on its own thread, so a test waits for the screen it expects. */
  static void shows(final Displayable screen) throws InterruptedException
  { waitFor(String.valueOf(screen), () -> current() == screen); }

  static void command(Command command)
  { app.commandAction(command, current()); }

  /** Moves the highlight of the shown menu to an entry with the keys, then presses FIRE. */
  static void choose(int index)
  {
    while(app.mainMenu.selectedIndex < index) press(Canvas.DOWN);
    while(app.mainMenu.selectedIndex > index) press(Canvas.UP);
    press(Canvas.FIRE);
  }

  /** Presses and releases the key that the phone maps to a game action. */
  static void press(int gameAction)
  {
    Canvas canvas = (Canvas) current();
    key(canvas, canvas.getKeyCode(gameAction), true);
  }

  static void hold(int gameAction)
  {
    Canvas canvas = (Canvas) current();
    key(canvas, canvas.getKeyCode(gameAction), false);
  }

  static void key(Canvas canvas, int code, boolean release)
  {
    if(canvas instanceof TextMenu) ((TextMenu) canvas).keyPressed(code);
    else if(canvas instanceof GameCanvas2)
    {
      ((GameCanvas2) canvas).keyPressed(code);
      if(release) ((GameCanvas2) canvas).keyReleased(code);
    }
    else
    {
      ((GameCanvas) canvas).keyPressed(code);
      if(release) ((GameCanvas) canvas).keyReleased(code);
    }
  }

  /** New Game from whichever menu is up, played on to the end of the level's cards. */
  static Game newGame() throws Exception
  {
    final Game game = startNewGame();
    skipCards(game);
    // The hero stands on an item, which he takes on the first tick of play.
    waitFor("the first item", () -> game.background.slotValues[15] == 0);
    return game;
  }

  /** New Game from whichever menu is up; the level's title card shows. */
  static Game startNewGame() throws Exception
  {
    start();
    if(current() == app.game)
    {
      command(app.pauseCommand);
      shows(app.mainMenu);
    }
    // A score left from the last game would ask for a name first.
    app.game.engine.score = 0;
    choose(app.mainMenu.built ? 0 : 1);
    shows(app.game);
    return app.game.engine;
  }

  /** A key skips each card; the items then blink until play starts. */
  static void skipCards(final Game game) throws InterruptedException
  {
    waitFor("play", () -> {
      if(game.introTimer > 10 && current() == app.game) press(Canvas.FIRE);
      return game.introTimer == 0;
    });
  }

  /** Takes every item of the level before this one (0-based), then plays through the cards. */
  static void reachLevel(final Game game, final int level) throws InterruptedException
  {
    game.level = (byte) (level - 1);
    game.background.slotsLeft = 0;
    // nextLevel sets the card's timer last.
    waitFor("level " + level, () -> game.level == level && game.introTimer > 0);
    skipCards(game);
  }

  /** Types a name into the result form and confirms it; the board shows. */
  static void enterName(Game game, String name) throws InterruptedException
  {
    shows(app.nameInputForm);
    game.nameField.setString(name);
    command(app.okCommand);
    shows(app.scoreBoard);
  }

  /** Puts the monster, out of its portal, on the hero. */
  static void touchMonster(Game game)
  {
    Enemy monster = game.monsters[0];
    monster.x = game.player.x + 2;
    monster.y = game.player.y + 2;
    monster.frame = monster.animFrames;
  }

  /** Loses the last life to the monster and waits for the result form. */
  static void loseGame(final Game game) throws InterruptedException
  {
    game.player.lives = 1;
    touchMonster(game);
    waitFor("the result form", () -> current() == app.nameInputForm || current() == app.confirmForm);
  }
}
