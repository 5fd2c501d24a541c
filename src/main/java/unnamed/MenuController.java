/*
 * Drives a 3×3 grid menu fed from two sources. While GameMain.trading is set, it shows the tabs
 * read by loadMenu: first the buttonLabels list, then, after confirm, the chosen tab's options.
 * Otherwise it shows the flat shortcut list built by loadShortcutMenu. handleKey moves
 * selectedIndex or subIndex around the grid and runs the chosen command string through
 * handleCommandString, while openMenu paints the current list and stores the index the painter
 * returns. resetMenu puts the selection on the centre cell in top-level mode; until it runs,
 * menuMode is false.
 */
package unnamed;

import java.io.DataInputStream;

public class MenuController implements DrawConstants, StateHandler
{
    /**
     * Nine codes mapped by position to grid cells 0–8; a match selects that cell and is then
     * handled as confirm.
     */
    public static final int[] keyCodes = new int[]{4, 8, 16, 32, 64, 128, 256, 512, 1024};
    /**
     * Top-level labels, one per tab read by loadMenu.
     */
    String[] buttonLabels;
    /**
     * Option labels and values per tab, indexed [tab][option]; the values are command strings
     * passed to handleCommandString.
     */
    String[][] optionLabels;
    String[][] optionValues;
    /**
     * Options of all shortcut tabs in one list, with labels and values at matching positions.
     */
    String[] shortcutLabels;
    String[] shortcutValues;
    /**
     * Cell chosen in the top-level or shortcut list, 0–8 on the grid.
     */
    private int selectedIndex;
    private int subIndex;
    private boolean menuMode; // true = top-level menu, false = sub-menu
    GameMain game;
    
    public MenuController(GameMain game)
    {
        this.game = game;
    }
    
    public void openMenu()
    {
        int result;
        if (GameMain.trading)
        {
            // While trading, menuMode decides the title, the items and the highlighted cell;
            // option values are passed only for a sub-menu.
            result = GameMain.instance.painter.drawGridMenu(
                menuMode ? "游戏菜单" : buttonLabels[selectedIndex], // title
                menuMode ? buttonLabels : optionLabels[selectedIndex], // items
                menuMode ? selectedIndex : subIndex,                 // currentIndex
                menuMode ? null : optionValues[selectedIndex]
            );
            if (menuMode)
            {
                selectedIndex = result;
            }
            else
            {
                subIndex = result;
            }
        }
        else
        {
            // Shortcut menu
            result = GameMain.instance.painter.drawGridMenu(
                "快捷菜单",       // title
                shortcutLabels,        // items
                selectedIndex,               // currentIndex
                shortcutValues
            );
            selectedIndex = result;
        }
    }
    
    public void handleKey(int key)
    {
        for (int k = 0; k < keyCodes.length; k++)
        {
            // A direct key selects its cell and then runs as confirm: keyCodes[4] = 64 sets the
            // index to 4 and continues as 131072.
            if (key != keyCodes[k])
            {
                continue;
            }
            
            // Direct numeric key selects menu item and confirms
            if (menuMode)
            {
                selectedIndex = k;
            }
            else
            {
                subIndex = k;
            }
            key = 131072;
            break;
        }
        
        switch (key)
        {
            // Moves assume 3 columns. Up and down step by 3 within 0–8, and left and right step by
            // 1, so from 4 up gives 1 and a second up leaves 1. Left and right cross row ends, so
            // left from 3 gives 2.
            case 8192:
                if (menuMode && selectedIndex > 2)
                {
                    selectedIndex -= 3;
                }
                if (!menuMode && subIndex > 2)
                {
                    subIndex -= 3;
                }
                return;
            
            case 16384:
                if (menuMode && selectedIndex < 6)
                {
                    selectedIndex += 3;
                }
                if (!menuMode && subIndex < 6)
                {
                    subIndex += 3;
                }
                return;
            
            case 32768:
                if (menuMode && selectedIndex > 0)
                {
                    selectedIndex--;
                }
                if (!menuMode && subIndex > 0)
                {
                    subIndex--;
                }
                return;
            
            case 65536:
                if (menuMode && selectedIndex < 8)
                {
                    selectedIndex++;  // 9-item menu (indices 0-8)
                }
                if (!menuMode && subIndex < 8)
                {
                    subIndex++;
                }
                return;
            
            case 131072:   // confirm selection
            case 262144:
                // Outside trading, confirm runs the shortcut value at selectedIndex right away; an
                // index past the list does nothing.
                if (!GameMain.trading)
                {
                    // Shortcut menu — run the selected command
                    if (shortcutValues != null && selectedIndex < shortcutValues.length)
                    {
                        game.handleCommandString(shortcutValues[selectedIndex], "");
                    }
                    return;
                }
                
                if (selectedIndex >= buttonLabels.length)
                {
                    // An empty cell of the grid has no sub-menu.
                    return;
                }
                
                if (menuMode)
                {
                    // Selecting from top-level menu — transition to sub-menu
                    menuMode = false;
                    subIndex = 0;
                }
                else
                {
                    // In sub-menu — run the selected option
                    if (subIndex < optionValues[selectedIndex].length)
                    {
                        game.handleCommandString(optionValues[selectedIndex][subIndex], "");
                    }
                }
                return;
            
            case 524288:  // cancel / back
                // At top level, cancel leaves trading through exitTrade; in a sub-menu it returns
                // to the top level and keeps selectedIndex.
                if (menuMode)
                {
                    game.exitTrade();
                }
                else
                {
                    // In sub-menu — go back to top menu
                    menuMode = true;
                }
                return;
        }
    }
    
    public void loadMenu(DataInputStream dis)
    {
        try
        {
            GameMain.waitingReply = false;
            
            // Layout: a skipped byte, the tab count and a skipped byte. Each tab then has two
            // skipped bytes, its label, two skipped strings, a skipped int, two more skipped
            // strings, an option count with label/value string pairs, and a closing skipped byte.
            dis.readByte();
            int tabCount = dis.readByte();
            dis.readByte();
            
            buttonLabels = new String[tabCount];
            optionLabels = new String[tabCount][];
            optionValues = new String[tabCount][];
            
            for (int tab = 0; tab < tabCount; tab++)
            {
                dis.readByte();
                dis.readByte();
                buttonLabels[tab] = dis.readUTF();
                dis.readUTF();
                dis.readUTF();
                dis.readInt();
                dis.readUTF();
                dis.readUTF();
                
                int optionCount = dis.readByte();
                optionLabels[tab] = new String[optionCount];
                optionValues[tab] = new String[optionCount];
                
                for (int o = 0; o < optionCount; o++)
                {
                    optionLabels[tab][o] = dis.readUTF();
                    optionValues[tab][o] = dis.readUTF();
                    GameMain.logMessage("按钮: " + o + " : " + optionLabels[tab][o] + ", " + optionValues[tab][o]);
                }
                
                dis.readByte();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void resetMenu()
    {
        // Cell 4 is the centre of the 3×3 grid.
        selectedIndex = 4;
        subIndex = 0;
        menuMode = true;
    }
    
    public void loadShortcutMenu(DataInputStream dis)
    {
        try
        {
            GameMain.waitingReply = false;
            
            dis.readByte();
            int tabCount = dis.readByte();
            dis.readByte();
            
            for (int tab = 0; tab < tabCount; tab++)
            {
                dis.readByte();
                dis.readByte();
                dis.readUTF();
                dis.readUTF();
                dis.readUTF();
                dis.readInt();
                dis.readUTF();
                dis.readUTF();
                
                int optionCount = dis.readByte();
                // Each tab's options follow those of the tabs before it.
                int first = tab == 0 ? 0 : shortcutLabels.length;
                String[] labels = shortcutLabels;
                String[] values = shortcutValues;
                shortcutLabels = new String[first + optionCount];
                shortcutValues = new String[first + optionCount];
                if (first > 0)
                {
                    System.arraycopy(labels, 0, shortcutLabels, 0, first);
                    System.arraycopy(values, 0, shortcutValues, 0, first);
                }
                
                for (int o = first; o < first + optionCount; o++)
                {
                    shortcutLabels[o] = dis.readUTF();
                    shortcutValues[o] = dis.readUTF();
                    GameMain.logMessage("按钮: " + o + " : " + shortcutLabels[o] + ", " + shortcutValues[o]);
                }
                
                dis.readByte();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
