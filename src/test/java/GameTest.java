import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Jobs 7, 10, 11, 13 and 17: the playfield, pausing it and finishing it. */
public class GameTest
{
  @Test
  public void newGameShowsTheLevelCardAndAKeySkipsEachCard() throws Exception
  {
    Application app = Phone.start();
    app.scoreBoard.helpEnabled = true;
    Game game = Phone.startNewGame();
    assertEquals(0, game.level);
    assertEquals(3, game.player.lives);
    assertTrue(game.introTimer > 30);
    // The level title, the controls card and the goal card.
    Phone.press(Canvas.FIRE);
    assertTrue(game.introTimer > 20 && game.introTimer <= 30);
    Phone.press(Canvas.FIRE);
    assertTrue(game.introTimer > 10 && game.introTimer <= 20);
    Phone.press(Canvas.FIRE);
    assertTrue(game.introTimer <= 10);
    // The sprites are drawn from their sheets once the game has started.
    assertNotNull(game.heroImage);
    assertNotNull(game.monsters[0].image);
    Phone.skipCards(game);
    assertFalse(app.scoreBoard.isHelpEnabled());

    // With the help cards shown once, the title card goes straight to the items.
    game = Phone.startNewGame();
    Phone.press(Canvas.FIRE);
    assertTrue(game.introTimer <= 10);
  }

  @Test
  public void theHeroWalksAndJumps() throws Exception
  {
    final Game game = Phone.newGame();
    final Player hero = game.player;
    // No ledge hangs over the start, so the jump goes clear up.
    assertEquals(1, hero.x);
    Phone.hold(Canvas.UP);
    Phone.waitFor("a jump", () -> hero.y < 60);
    Phone.press(Canvas.UP);
    assertEquals(1, hero.x);
    Phone.waitFor("the landing", () -> hero.velocityY == 0);
    Phone.hold(Canvas.RIGHT);
    Phone.waitFor("a step right", () -> hero.x > 9);
    Phone.press(Canvas.RIGHT);
  }

  @Test
  public void poundFlipsTheSound() throws Exception
  {
    Application app = Phone.start();
    Phone.newGame();
    boolean on = Application.soundOn;
    Phone.key(app.game, '#', true);
    assertEquals(!on, Application.soundOn);
    Phone.key(app.game, '#', true);
    assertEquals(on, Application.soundOn);
  }

  @Test
  public void takingEveryItemLeadsToTheNextLevel() throws Exception
  {
    final Game game = Phone.newGame();
    // Only the bottom row is left, which the hero takes walking right along the floor; the first
    // of it was at his feet.
    for(int i = 0; i < 15; i++) game.background.slotValues[i] = 0;
    game.background.slotsLeft = 4;
    Phone.hold(Canvas.RIGHT);
    Phone.waitFor("the next-level picture", () -> game.player.pauseTimer > 0);
    Phone.press(Canvas.RIGHT);
    assertTrue(game.score >= 5);
    // nextLevel sets the card's timer last.
    Phone.waitFor("the level 2 card", () -> game.level == 1 && game.introTimer > 30);
    assertEquals(7, game.platformCount);
    assertEquals(20, game.background.slotsLeft);
  }

  @Test
  public void pauseShowsTheMenuAndContinueResumes() throws Exception
  {
    final Application app = Phone.start();
    final Game game = Phone.newGame();
    Phone.hold(Canvas.RIGHT);
    Phone.waitFor("a step right", () -> game.player.x > 5);
    Phone.command(app.pauseCommand);
    Phone.shows(app.mainMenu);
    assertArrayEquals(new String[] {"Continue", "New Game", "High Scores", "Sound On", "Credits", "About", "Exit"},
        app.mainMenu.lines);
    final long score = game.score;
    final int x = game.player.x, ticks = game.player.monsterTicks;
    Thread.sleep(300);
    assertEquals(ticks, game.player.monsterTicks);

    // Back resumes as Continue does; the key held at the pause no longer counts.
    Phone.command(app.backCommand);
    Phone.shows(app.game);
    Phone.waitFor("a tick", () -> game.player.monsterTicks != ticks);
    assertEquals(x, game.player.x);
    Phone.command(app.pauseCommand);
    Phone.shows(app.mainMenu);
    Phone.choose(0);
    Phone.shows(app.game);
    assertEquals(score, game.score);
    assertEquals(x, game.player.x);
    assertFalse(Game.paused);
  }

  @Test
  public void helpInTheGamePausesItAndOkResumes() throws Exception
  {
    final Application app = Phone.start();
    final Game game = Phone.newGame();
    Phone.command(app.helpCommand);
    Phone.shows(app.helpScreen);
    final int ticks = game.player.monsterTicks;
    Thread.sleep(300);
    assertEquals(ticks, game.player.monsterTicks);
    Phone.command(app.okCommand);
    Phone.shows(app.game);
    Phone.waitFor("a tick", () -> game.player.monsterTicks != ticks);
  }

  @Test
  public void thePhonePausingTheGameLeavesItPausedUntilThePlayerContinues() throws Exception
  {
    final Application app = Phone.start();
    final Game game = Phone.newGame();
    app.pauseApp();
    app.startApp();
    final int ticks = game.player.monsterTicks;
    Thread.sleep(300);
    assertEquals(ticks, game.player.monsterTicks);
    assertSame(app.game, Phone.current());
    Phone.command(app.pauseCommand);
    Phone.shows(app.mainMenu);
    Phone.choose(0);
    Phone.waitFor("a tick", () -> game.player.monsterTicks != ticks);
  }

  @Test
  public void passingLevel12ShowsTheCompletedScreenAndOkTheResult() throws Exception
  {
    final Application app = Phone.start();
    final Game game = Phone.newGame();
    game.level = 11;
    game.background.slotsLeft = 0;
    Phone.shows(app.completedScreen);
    // A score of 0 ranks nowhere, so the result is the "Try again!" form.
    game.score = 0;
    assertSame(app.completedScreen, GameCanvas.ticker.canvas);
    final int frame = app.completedScreen.frame;
    Phone.waitFor("the screen to animate", () -> app.completedScreen.frame > frame);
    Phone.command(app.okCommand);
    Phone.shows(app.confirmForm);
    assertNull(GameCanvas.ticker.canvas);
    assertTrue(game.gameOver);
    Phone.command(app.okCommand);
    Phone.shows(app.mainMenu);
    assertTrue(app.mainMenu.built);
  }
}
