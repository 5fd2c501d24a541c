package unnamed;

/**
 * Screen size shared by the pages and screens that lay themselves out on the whole display. The
 * values are read when a class first uses them, after the launcher has stored the display size.
 */
public interface ScreenSize {

    int SCREEN_WIDTH = AppContext.getScreenWidth();

    int SCREEN_HEIGHT = AppContext.getScreenHeight();
}
