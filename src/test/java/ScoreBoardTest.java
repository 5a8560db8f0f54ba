/*
 * Tests the board two ways: through the running MIDlet, by losing or leaving a game and answering
 * the result form, and directly on CheckScreen objects. All of them share the one in-memory record
 * store, so a fresh board starts from whatever earlier tests saved.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 12, 14 and 16: the result form, the board and its record store. */
public class ScoreBoardTest
{
  /** Loses a game whose score beats the board's best. */
  static Game loseWithBestScore(Application app) throws Exception
  {
    Game game = Phone.newGame();
    // getRank needs a strictly higher score, so 100 above row 0 ranks first and brings the name
    // form.
    game.score = app.scoreBoard.scores[0] + 100;
    Phone.loseGame(game);
    Phone.shows(app.nameInputForm);
    return game;
  }

  @Test
  public void aRankingScoreAsksForTheNameAndOkRecordsIt() throws Exception
  {
    Application app = Phone.start();
    Game game = loseWithBestScore(app);
    long score = game.score;
    // The name field starts with the last name the board kept.
    assertEquals(app.scoreBoard.getLastName(), game.nameField.getString());
    assertEquals(6, game.nameField.getMaxSize());
    Phone.enterName(game, "ANNA");
    assertEquals("ANNA", app.scoreBoard.names[0]);
    assertEquals(score, app.scoreBoard.scores[0]);
    assertEquals(0, app.scoreBoard.highlightRow);
    assertEquals("ANNA", app.scoreBoard.getLastName());
    // The entry stays unsaved until the board is written to its store.
    assertTrue(app.scoreBoard.unsaved);
    Phone.command(app.okCommand);
    Phone.shows(app.mainMenu);
    assertEquals("New Game", app.mainMenu.lines[0]);
  }

  @Test
  public void aBlankNameKeepsTheFormAndCancelDropsTheScore() throws Exception
  {
    Application app = Phone.start();
    long best = app.scoreBoard.scores[0];
    Game game = loseWithBestScore(app);
    game.nameField.setString(" ");
    Phone.command(app.okCommand);
    // The pause gives the display thread time to switch screens, so still seeing the form shows
    // the blank name was refused.
    Thread.sleep(100);
    assertSame(app.nameInputForm, Phone.current());
    Phone.command(app.cancelCommand);
    Phone.shows(app.mainMenu);
    assertEquals(0, game.score);
    assertEquals(best, app.scoreBoard.scores[0]);
  }

  @Test
  public void aScoreThatDoesNotRankSaysTryAgain() throws Exception
  {
    Application app = Phone.start();
    Game game = Phone.newGame();
    // A score of 0 never ranks, so the confirm form shows.
    game.score = 0;
    Phone.loseGame(game);
    Phone.shows(app.confirmForm);
    Phone.command(app.okCommand);
    Phone.shows(app.mainMenu);
    assertTrue(app.mainMenu.built);
  }

  @Test
  public void newGameOverARankingScoreAsksForTheNameFirst() throws Exception
  {
    Application app = Phone.start();
    Game game = Phone.newGame();
    game.score = app.scoreBoard.scores[0] + 100;
    Phone.command(app.pauseCommand);
    Phone.shows(app.mainMenu);
    // In the paused menu Continue is entry 0, so New Game is entry 1.
    Phone.choose(1);
    Phone.enterName(game, "BO");
    assertEquals("BO", app.scoreBoard.names[0]);
    Phone.command(app.okCommand);
    Phone.shows(app.game);
    assertEquals(0, game.score);
    assertEquals(0, game.level);
    assertTrue(game.introTimer > 30);
    assertFalse(app.mainMenu.built);
  }

  @Test
  public void theBoardKeepsItsOrderAndDropsItsLastRow()
  {
    CheckScreen board = new CheckScreen();
    for(int i = 0; i < CheckScreen.ROWS; i++)
    {
      // The store may hold rows from earlier tests, so the board is cleared first.
      board.names[i] = "";
      board.scores[i] = 0;
    }
    assertEquals(-1, board.getRank(0));
    board.addScore("A", 50);
    board.addScore("B", 80);
    // With 50, 80 and 60 added the rows read B 80, C 60, A 50, so 60 next beats only 50 and gets
    // index 2.
    board.addScore("C", 60);
    // A tie stays below the row it ties with.
    assertEquals(2, board.getRank(60));
    board.addScore("D", 40);
    board.addScore("E", 30);
    assertEquals(-1, board.getRank(30));
    // With E at 30 the board is full; 45 beats only 40 and 30, takes index 3, D moves down and E
    // drops.
    board.addScore("F", 45);
    assertArrayEquals(new String[] {"B", "C", "A", "F", "D"}, board.names);
    assertArrayEquals(new long[] {80, 60, 50, 45, 40}, board.scores);
    assertEquals(3, board.highlightRow);
    // A score recorded without a name leaves the last name.
    board.addScore(null, 70);
    assertEquals("", board.names[1]);
    assertEquals("F", board.getLastName());
  }

  @Test
  public void aNewBoardReadsBackTheSavedRowsLastNameAndHelpFlag()
  {
    CheckScreen board = new CheckScreen();
    // Adding 900 to the best score puts ZED first, and markHelpShown also marks the board unsaved.
    board.addScore("ZED", board.scores[0] + 900);
    board.markHelpShown();
    board.saveScores();
    assertFalse(board.unsaved);

    // A second instance opens the same store and reads record 1 back.
    CheckScreen next = new CheckScreen();
    assertFalse(next.exitChosen);
    assertArrayEquals(board.names, next.names);
    assertArrayEquals(board.scores, next.scores);
    assertEquals("ZED", next.getLastName());
    assertFalse(next.isHelpEnabled());
  }
}
