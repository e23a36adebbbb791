import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Draws five labelled scores on a yellow panel, one per level, in rows 14 pixels apart starting at
 * y 2. Each row is centred on x 50, and the rows alternate between blue and green.
 */
public class ScoreCanvas extends Canvas
{
  String[] scores = new String[5];
  String boring ="Boring:";
  String lame= "Lame:";
  String niceTry = "Nice Try:";
  String warning = "Warning:";
  String godMode = "God Mode:";

  public ScoreCanvas(String[] list)
  {
    // The array is kept by reference, and paint reads indexes 0 to 4, so it needs at least five
    // entries.
    this.scores = list;
  }

  public void setScores(String[] list)
  {
    this.scores = list;
  }

  public void paint(Graphics g)
  {

    g.setColor(255,252,5);
    g.fillRect(0,0,101,80);
    g.setColor(21,40,255);
    g.drawString(boring+scores[0],50,2,Graphics.TOP|Graphics.HCENTER);
    g.setColor(00,255,0);
    g.drawString(lame+scores[1],50,16,Graphics.TOP|Graphics.HCENTER);
    g.setColor(21,40,255);
    g.drawString(niceTry+scores[2],50,30,Graphics.TOP|Graphics.HCENTER);
    g.setColor(00,255,0);
    g.drawString(warning+scores[3],50,44,Graphics.TOP|Graphics.HCENTER);
    g.setColor(21,40,255);
    g.drawString(godMode+scores[4],50,58,Graphics.TOP|Graphics.HCENTER);

  }
}
