/*
 * Each test gets a fresh game through Phone.newGame, writes counters, positions or frames
 * directly, then polls with Phone.waitFor until the game's own loop reacts. The game thread and
 * the test share these public fields, so each check after a write is a wait rather than an
 * immediate assertion.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 8 and 9: the monster, the ant, the flyer and the bonus in the running game. */
public class EnemyTest
{
  @Test
  public void theMonsterComesOutOfItsPortalAtThe100TickMarkAndChasesTheHero() throws Exception
  {
    final Game game = Phone.newGame();
    final Enemy monster = game.monsters[0];
    assertEquals(100, monster.frame);
    // Seeding the counter two ticks short of the mark brings the portal almost at once.
    game.player.monsterTicks = 98;
    Phone.waitFor("the portal", () -> monster.frame < monster.animFrames);
    // respawn always sets y to 4, and level 0 is below 4, so the first sheet is used.
    assertEquals(4, monster.y);
    assertSame(game.monsters03Image, monster.image);
    Phone.waitFor("the monster", () -> monster.frame >= monster.animFrames);
    // The monster steps one pixel per axis per tick toward the hero, so a drop of more than 4
    // shows it chasing.
    final int distance = Math.abs(monster.x - game.player.x) + Math.abs(monster.y - game.player.y);
    Phone.waitFor("the monster to close in",
        () -> Math.abs(monster.x - game.player.x) + Math.abs(monster.y - game.player.y) < distance - 4);
  }

  @Test
  public void reachingTheHeroCostsALifeAndFreesTheSlot() throws Exception
  {
    final Game game = Phone.newGame();
    Phone.touchMonster(game);
    Phone.waitFor("the death animation", () -> game.player.frame >= 13);
    Phone.waitFor("a life lost", () -> game.player.lives == 2);
    assertEquals(100, game.monsters[0].frame);
    assertEquals(1, game.player.x);
    assertEquals(103, game.player.y);
  }

  @Test
  public void aFrozenMonsterTouchedGives20() throws Exception
  {
    final Game game = Phone.newGame();
    // Frozen, the monster skips its movement, so it stays where touchMonster puts it until
    // contact.
    game.freezeTimer = 59;
    final long score = game.score;
    Phone.touchMonster(game);
    Phone.waitFor("the monster removed", () -> game.monsters[0].frame == 100);
    assertEquals(score + 20, game.score);
    assertEquals(3, game.player.lives);
    assertTrue(game.player.frame < 13);
  }

  @Test
  public void theAntFromLevel5AndTheFlyerFromLevel3CostALife() throws Exception
  {
    final Game game = Phone.newGame();
    // Level index 2 is the third level; the ant, from index 4, is still inactive there.
    Phone.reachLevel(game, 2);
    assertEquals(100, game.ant.frame);
    Phone.waitFor("the flyer out of its portal", () -> game.flyer.frame >= game.flyer.animFrames);
    game.flyer.x = game.player.x + 2;
    game.flyer.y = game.player.y + 2;
    Phone.waitFor("a life lost to the flyer", () -> game.player.lives == 2);

    Phone.reachLevel(game, 4);
    assertSame(game.monsters09Image, game.ant.antImage);
    // It walks in from the right edge.
    assertTrue(game.ant.antX > 150);
    assertEquals(106, game.ant.antY);
    game.ant.antX = game.player.x + 10;
    Phone.waitFor("a life lost to the ant", () -> game.player.lives == 1);
  }

  @Test
  public void aCaughtBonusGivesALifePointsOrAFreeze() throws Exception
  {
    final Game game = Phone.newGame();
    final Roamer bonus = game.roamer;
    // Each bonus is forced by seeding the counter two ticks short; kinds 0, 1 and 2 give a life,
    // points and a freeze.
    game.player.roamerTicks = 48;
    Phone.waitFor("a bonus at the 50-tick mark", () -> bonus.frame != 100);

    catchBonus(game, 0);
    assertEquals(4, game.player.lives);
    game.player.roamerTicks = 48;
    Phone.waitFor("a bonus", () -> bonus.frame != 100);
    final long score = game.score;
    catchBonus(game, 1);
    assertEquals(score + 50, game.score);
    game.player.roamerTicks = 48;
    Phone.waitFor("a bonus", () -> bonus.frame != 100);
    catchBonus(game, 2);
    assertTrue(game.freezeTimer > 50);
    // Frozen, the status bar counts the freeze down and no new bonus comes.
    game.player.roamerTicks = 48;
    // From the 48 seed a bonus would come within these 300 ms if the freeze did not hold it.
    Thread.sleep(300);
    assertEquals(100, bonus.frame);
  }

  /** Sets the caught bonus's kind; the question mark (3) is decided when caught. */
  static void catchBonus(final Game game, int kind) throws InterruptedException
  {
    // The kind is set before the bonus reaches the hero, so the catch uses it.
    game.roamer.kind = (byte) kind;
    game.roamer.x = game.player.x + 2;
    game.roamer.y = game.player.y + 2;
    Phone.waitFor("the bonus caught", () -> game.roamer.frame == 100);
  }

  @Test
  public void losingTheLastLifeEndsTheGame() throws Exception
  {
    Application app = Phone.start();
    final Game game = Phone.newGame();
    game.player.lives = 1;
    Phone.touchMonster(game);
    Phone.waitFor("the GAME OVER picture", () -> game.player.isGameOver());
    Phone.waitFor("the result form", () -> game.gameOver);
    // Game over leaves the loop stopped so it does not end the game on each tick.
    assertTrue(Game.paused);
    assertEquals(0, app.scoreBoard.getRank(game.score));
    Phone.shows(app.nameInputForm);
    Phone.command(app.cancelCommand);
    Phone.shows(app.mainMenu);
  }
}
