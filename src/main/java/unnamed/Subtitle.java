package unnamed;

/**
 * The scrolling line under a form's title (the J2ME Ticker).
 */
public class Subtitle {

    private final String text;

    public Subtitle(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
