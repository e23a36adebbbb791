/**
 * Seeds static tables that all instances share: x values 51, 55 and 59 at y 35, a fixed
 * last-position pair and a size pair whose first entry is 4 × 6 = 24. The getters return the
 * arrays themselves, and the setters replace the shared arrays.
 */
public class GameTables
{
  int cellSize = 0;
  static int[] xs = new int[3000];
  static int[] ys = new int[3000];
  static int[] lastPos = new int[2];
  static int[] dims = new int[2];
  int step = 0;
  Integer k;

  public GameTables()
  {
    int j = 51;
    int k = 0;
    cellSize = 6;
    step = 4;
    lastPos[0] = 42;
    lastPos[1] = 34;
        dims[0] = 4*this.cellSize;
        dims[1] = 32;
    for(k = 0; k < 3; k++)
     {
       xs[k] = j;
       ys[k] = 35;

       j+= step;

     }

  }

  public static int[] getLastPos()
  {
   return lastPos;
  }

  public void setLastPos(int[] lastPos)
  {
    this.lastPos = lastPos;
  }

  public int[] getLastPosAlt()
  {
    return lastPos;
  }

  public void setDims(int[] dims)
  {

    this.dims = dims;
  }

  public int[] getXs()
  {
    return xs;
  }

  public int[] getYs()
  {
   return ys;
  }

}
