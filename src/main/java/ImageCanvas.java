import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fills a black 101 by 110 area, then draws the given image with its top-left corner at (1, 10).
 */
public class ImageCanvas extends Canvas
{
  Image image;

  public ImageCanvas(Image img)
  {

    image = img;


  }

  protected void paint(Graphics g)
  {

    g.setColor(0,0,0);
    g.fillRect(0,0,101,110);
    g.drawImage(image,1,10,Graphics.TOP|Graphics.LEFT);
  }
}
