/*
 * Draws a scrolling text list under a title bar, used both as a menu with a highlighted row and as
 * a plain scrolling page. setText word-wraps the text into lines that fit the canvas width. paint
 * draws rows from scrollOffset, with up and down arrows in a bottom strip. keyPressed moves the
 * selection or the scroll, and with highlightSelection set it forwards FIRE to Application's
 * commandAction as the select command.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextMenu extends Canvas
{
  public TextMenu(String titleStr, int foreCol, int headCol, int lineCol, int backCol, boolean select, String subtitleStr)
  {
	  title = titleStr;
	  subtitle = subtitleStr;
    textColor = foreCol;
    headerColor = headCol;
    itemColor = lineCol;
    backgroundColor = backCol;

    titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    // Menus reuse the bold title font for items; text pages use a small plain font, which fits
    // more rows.
    itemFont = select ? titleFont : Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    
    this.highlightSelection = select;

    canvasWidth = getWidth();
    canvasHeight = getHeight();
    
    // This counts the rows that fit between the title and the arrow strip; the title takes two
    // rows when subtitleStr is set. For example, with height 208, a one-row title font of 16 and
    // an item font of 14, (208 - 16 - 6) / 14 = 13.
    visibleRows = (canvasHeight - (subtitleStr == null ? 1 : 2) * titleFont.getHeight() - 6) / itemFont.getHeight();
    
    built = false;
  }

  /**
   * Resets scroll and selection, so a caller that wants another row highlighted must set
   * selectedIndex again afterwards.
   */
  public final void setText(String text)
  {
    Vector lines = new Vector();
    lineCount = 0;
    scrollOffset = 0;
    selectedIndex = 0;

    int c = 0;
    int start = 0;
    // Each outer pass handles one paragraph ending at a newline; each inner pass takes one word
    // ending at a space.
    while(c < text.length())
    {
      int endLine = text.indexOf('\n', c);
      if(endLine < 0) endLine = text.length();

      while(c < endLine)
      {
        int endWord = text.indexOf(' ', c);
        if(endWord < 0) endWord = text.length();
 
        if(endLine < endWord) endWord = endLine;

        // wrap before this word when it would overflow the line, unless it is the line's first
        if(c > start && itemFont.stringWidth(text.substring(start, endWord)) > canvasWidth - 8)
        {
          // Example: with canvas width 128 the limit is 120. If "ab cd" is wider than that, "ab "
          // is stored with its trailing space and "cd" starts the next line.
          lines.addElement(text.substring(start, c));
          start = c;
        }
        c = endWord + 1;
      }

      // Emits the rest of the paragraph; two newlines in a row produce an empty line.
      lines.addElement(text.substring(start, endLine));
      start = endLine + 1;
      c = start;
    }

    lineCount = lines.size();
    this.lines = new String[lineCount];
    for(c = 0; c < lineCount; c++) this.lines[c] = (String)lines.elementAt(c);
  }
  
  public final void paint(Graphics g)
  {	 
    int c, d;
    int titleHeight = titleFont.getHeight();
    // The header holds one title-font row, or two when subtitle is set, plus a one-pixel border.
    if(subtitle == null)
    	d = titleHeight + 1;
    else
    	d = 2 * titleHeight + 1;
    
    g.setColor(backgroundColor);
    g.fillRect(0, 0, canvasWidth, canvasHeight);

    g.setColor(headerColor);
    g.fillRect(0, 0, canvasWidth, d);
    // OR-ing light grey into the header colour and AND-ing dark grey with it give lighter top-left
    // and darker bottom-right edges.
    g.setColor(0xaaaaaa | headerColor);
    g.drawRect(0, 0, canvasWidth, d - 1);
    g.setColor(0x555555 & headerColor);
    g.drawLine(0, d - 1, canvasWidth, d - 1);
    g.drawLine(canvasWidth - 1, d - 1, canvasWidth - 1, 0);

    g.setFont(titleFont);
    g.setColor(textColor);
    g.drawString(title, canvasWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
    // Leaves one pixel between the header and the first item row.
    ++d;
    if(subtitle != null)
    	g.drawString(subtitle, canvasWidth / 2, titleHeight + 1, Graphics.TOP | Graphics.HCENTER);
    g.setFont(itemFont);
    int draw = d;

    // Draws at most visibleRows lines, fewer when the text is shorter.
    for(c = 0; (c < visibleRows) && (c < lineCount); c++)
    {
      if(highlightSelection && (scrollOffset + c == selectedIndex))
      {
        g.setColor(0x400000);
        g.fillRect(0, draw, canvasWidth, itemFont.getHeight());
        g.setColor(0xffffff);
      }
      else g.setColor(itemColor);
      g.drawString(lines[scrollOffset + c], 4, draw, Graphics.TOP | Graphics.LEFT);
      draw += itemFont.getHeight();
    }

    g.setColor(0xffffff);
    g.fillRect(0, canvasHeight - 6, canvasWidth, 6);
    g.setColor(0x000000);

    // An up arrow shows only when lines are hidden above, and a down arrow only when lines remain
    // below.
    if(scrollOffset > 0)
    {
      for(c = 0; c < 4; c++) g.drawLine(canvasWidth / 2 - 7 + c, canvasHeight - 1 - c, canvasWidth / 2 - c, canvasHeight - 1 - c);
    }
    if(scrollOffset + visibleRows < lineCount)
    {
      for(c = 0; c < 4; c++) g.drawLine(canvasWidth / 2 + c, canvasHeight - 5 + c, canvasWidth / 2 + 7 - c, canvasHeight - 5 + c);
    }
  }

  public final void keyPressed(int keyCode)
  {
	int action;
	// getGameAction throws for key codes that are not valid; those keys are ignored.
	try { action = getGameAction(keyCode); }
	catch(IllegalArgumentException e){ return; }

    switch (action)
    {
      case UP: 
          if (highlightSelection)
          {
  			Application.playSound(1);
          	// The scroll follows the selection: if the selection moves above the window, the
          	// window starts at it.
          	selectedIndex = (selectedIndex > 0) ? selectedIndex - 1 : selectedIndex;
          	scrollOffset = (scrollOffset > selectedIndex) ? selectedIndex : scrollOffset;
          }
          else if(scrollOffset > 0) scrollOffset--;
          break;
      case DOWN: 
          if (highlightSelection)
          {
  			Application.playSound(1);
          	selectedIndex = (selectedIndex < lineCount - 1) ? selectedIndex + 1 : selectedIndex;
          	// Example: with visibleRows 5 and scrollOffset 0, moving the selection to 5 gives 0 +
          	// 5 > 5 false, so scrollOffset becomes 1 and rows 1 to 5 show.
          	scrollOffset = (scrollOffset + visibleRows > selectedIndex) ? scrollOffset : selectedIndex - visibleRows + 1; 
          }
          else if(scrollOffset + visibleRows < lineCount) scrollOffset++;
          break;
      case FIRE:
  		if (highlightSelection)
  		{
  			Application app = Application.instance;
			app.commandAction(app.selectCommand, this);
  		}
  		break;
      default:
  		// Other keys return without the repaint below.
  		return;
    }

    repaint();
    serviceRepaints();
  }

  public final void resetScroll()
  { scrollOffset = 0; }

  public String[] lines;
  public String title, subtitle;

  public int textColor, headerColor, itemColor, backgroundColor;
  public int lineCount = 0;
  public int visibleRows = 0;
  public int scrollOffset = 0;
  public int selectedIndex = 0;
  public int canvasWidth, canvasHeight;
  
  public Font titleFont, itemFont;
  public boolean highlightSelection;
  public boolean built;//true while the menu holds the title-screen entries instead of the in-game ones
}
