/*
 * Five distinct shared instances used as a set of kinds compared by identity; the protected
 * constructor limits new instances to subclasses and this package.
 */
package unnamed;

public class ActionType {

    public static final ActionType kindOne = new ActionType();
    public static final ActionType kindTwo = new ActionType();
    public static final ActionType kindThree = new ActionType();
    public static final ActionType kindFour = new ActionType();
    public static final ActionType kindFive = new ActionType();

    protected ActionType() {
    }
}
