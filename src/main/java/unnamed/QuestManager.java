package unnamed;

import java.util.Vector;

/**
 * The window that holds the pages (OptionMenu) one server reply builds, shown one at a time;
 * several pages are tabs that "F:n" commands and the tab keys switch between.
 */
public class QuestManager {

    public GameMain game;
    /**
     * The pages in the order the server sent them.
     */
    public Vector pages;
    /**
     * Index in pages of the page shown.
     */
    public byte currentPage;
    /**
     * Set whenever one of the pages resets its cursor and selection.
     */
    public boolean dirty;

    public QuestManager(GameMain game) {
        this.game = game;
        this.pages = new Vector();
    }
}
