import javax.microedition.lcdui.List;

/**
 * Exclusive-choice list of five level names in fixed order. getSelectedLevel returns the chosen
 * row's position, from 0 for the first name to 4 for the last.
 */
public class LevelMenu extends List
{
  String[] levelNames = new String[5];

  public LevelMenu()
  {
    super("Levels",List.EXCLUSIVE);
    levelNames[0] = "Boring";
    levelNames[1] = "Lame";
    levelNames[2] = "Nice Try";
    levelNames[3] = "Warning";
    levelNames[4] = "God mode";
    append(levelNames[0],null);
    append(levelNames[1],null);
    append(levelNames[2],null);
    append(levelNames[3],null);
    append(levelNames[4],null);

  }

  public int getSelectedLevel()
  {
    return this.getSelectedIndex();
  }
}
