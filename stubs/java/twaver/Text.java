/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

/** A node that is only its label: the name drawn at its location, with no body. */
public class Text extends Follower {

	public Text() {
		this(null);
	}

	public Text(Object id) {
		super(id);
		setImage("-");
		setSize(0, 0);
		putLabelPosition(TWaverConst.POSITION_CENTER);
	}
}
