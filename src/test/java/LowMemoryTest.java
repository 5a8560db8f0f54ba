import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 14's error path: a board that cannot be read. It quits, so it has a phone of its own. */
public class LowMemoryTest
{
  @Test
  public void anUnreadableBoardAsksToQuitAndOkOnTheLowMemoryFormQuits() throws Exception
  {
    Application app = Phone.start();
    RecordStore store = RecordStore.openRecordStore(CheckScreen.STORE_NAME, true);
    byte[] broken = {1, 2, 3};
    if(store.getNumRecords() == 0) store.addRecord(broken, 0, broken.length);
    else store.setRecord(1, broken, 0, broken.length);
    store.closeRecordStore();
    assertTrue(new CheckScreen().exitChosen);

    // The loader shows the form in place of the menu; the title menu is built by then.
    app.display.setCurrent(app.exitForm);
    Phone.shows(app.exitForm);
    assertTrue(app.mainMenu.built);
    Phone.command(app.okCommand);
    assertTrue(Application.destroyed);
  }
}
