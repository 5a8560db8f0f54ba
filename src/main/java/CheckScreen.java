import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The high-score board. Its rows, the last name entered and whether the help cards still show
 * are kept together in the first record of one record store.
 */
public final class CheckScreen extends Canvas
{
  public static final String STORE_NAME = "scores";
  public static final int ROWS = 5;

  public String[] names = new String[ROWS];
  public long[] scores = new long[ROWS];
  public String lastName = "";
  public boolean helpEnabled = true;
  public int highlightRow = -1;
  public boolean unsaved = false;
  public boolean exitChosen = false;

  /**
   * An empty store is a first start. A store that cannot be opened or read sets exitChosen, and
   * the loader then shows the LOW MEMORY form instead of the menu.
   */
  public CheckScreen()
  {
    for(int i = 0; i < ROWS; i++) names[i] = "";
    try
    {
      RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
      try
      {
        if(store.getNumRecords() > 0)
        {
          DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
          for(int i = 0; i < ROWS; i++)
          {
            names[i] = in.readUTF();
            scores[i] = in.readLong();
          }
          lastName = in.readUTF();
          helpEnabled = in.readBoolean();
        }
      }
      finally { store.closeRecordStore(); }
    }
    catch(Exception e){ exitChosen = true; }
  }

  /**
   * unsaved stays set when this fails, so Exit can tell the player.
   */
  public final void saveScores()
  {
    try
    {
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(buffer);
      for(int i = 0; i < ROWS; i++)
      {
        out.writeUTF(names[i]);
        out.writeLong(scores[i]);
      }
      out.writeUTF(lastName);
      out.writeBoolean(helpEnabled);
      byte[] data = buffer.toByteArray();

      RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
      try
      {
        if(store.getNumRecords() == 0) store.addRecord(data, 0, data.length);
        else store.setRecord(1, data, 0, data.length);
      }
      finally { store.closeRecordStore(); }
      unsaved = false;
    }
    catch(Exception e){}
  }

  /**
   * The 0-based row the score would take, or -1. A score of 0 never ranks, and a score equal to
   * a row's stays below it.
   */
  public final int getRank(long score)
  {
    if(score <= 0) return -1;
    for(int i = 0; i < ROWS; i++)
    {
      if(score > scores[i]) return i;
    }
    return -1;
  }

  /**
   * The lower rows move down and the last drops off. A null name is a score recorded without
   * one, and leaves the last name as it was.
   */
  public final void addScore(String name, long score)
  {
    int row = getRank(score);
    if(row < 0) return;
    for(int i = ROWS - 1; i > row; i--)
    {
      names[i] = names[i - 1];
      scores[i] = scores[i - 1];
    }
    names[row] = (name == null) ? "" : name;
    scores[row] = score;
    if(name != null) lastName = name;
    highlightRow = row;
    unsaved = true;
  }

  public final String getLastName()
  { return lastName; }

  public final boolean isHelpEnabled()
  { return helpEnabled; }

  public final void markHelpShown()
  {
    if(helpEnabled)
    {
      helpEnabled = false;
      unsaved = true;
    }
  }

  public final void refresh()
  { repaint(); }

  /**
   * Title bar and rows in the colours of the text screens; scores show at least four digits, as
   * in the status bar.
   */
  public final void paint(Graphics g)
  {
    int width = getWidth();
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    int rowHeight = font.getHeight();

    g.setColor(0xF0FAFB);
    g.fillRect(0, 0, width, getHeight());
    g.setColor(0xFF0000);
    g.fillRect(0, 0, width, rowHeight + 1);
    g.setFont(font);
    g.setColor(0xFFFFFF);
    g.drawString("High Scores", width / 2, 1, Graphics.TOP | Graphics.HCENTER);

    for(int i = 0; i < ROWS; i++)
    {
      int y = rowHeight + 3 + i * rowHeight;
      if(i == highlightRow)
      {
        g.setColor(0x400000);
        g.fillRect(0, y, width, rowHeight);
        g.setColor(0xFFFFFF);
      }
      else g.setColor(0xFF);
      String score = String.valueOf(scores[i]);
      while(score.length() < 4) score = "0" + score;
      g.drawString((i + 1) + ". " + names[i] + " " + score, 4, y, Graphics.TOP | Graphics.LEFT);
    }
  }
}
