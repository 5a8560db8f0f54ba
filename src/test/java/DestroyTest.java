import static org.junit.Assert.*;

import org.junit.Test;

/** Job 17: the phone ending the MIDlet saves the board. It ends, so it has a phone of its own. */
public class DestroyTest
{
  @Test
  public void destroyAppSavesTheBoard() throws Exception
  {
    Application app = Phone.start();
    app.scoreBoard.addScore("LAST", 10);
    app.destroyApp(true);
    assertFalse(app.scoreBoard.unsaved);
    assertEquals("LAST", new CheckScreen().getLastName());
  }
}
