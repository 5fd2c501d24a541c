package unnamed;

/**
 * Handles the selection of an option by some {@link ActionPanel}.
 */
public interface OptionListener {

	/**
	 * panel may be null, as from a dialog with no panel set.
	 */
	void onOptionChosen(ButtonOption option, ActionPanel panel);
}
