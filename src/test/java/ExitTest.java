import static org.junit.Assert.*;

import org.junit.Test;

/** Job 15: Exit in a game with a ranking score. It quits, so it has a phone of its own. */
public class ExitTest
{
  @Test
  public void exitWithARankingScoreAsksForTheNameSavesAndQuits() throws Exception
  {
    Application app = Phone.start();
    Game game = Phone.newGame();
    game.score = 300;
    Phone.command(app.pauseCommand);
    Phone.shows(app.mainMenu);
    Phone.choose(6);
    Phone.enterName(game, "EXIT");
    assertFalse(Application.destroyed);
    Phone.command(app.okCommand);
    assertTrue(Application.destroyed);
    assertFalse(app.scoreBoard.unsaved);
    assertEquals("EXIT", new CheckScreen().names[0]);
  }
}
