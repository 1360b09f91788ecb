package free;

import javax.swing.JProgressBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A progress bar that writes its progress as text (e.g. "40 %") each time its value changes;
 * a subclass changes the text by overriding updateString.
 */
public class FreeProgressBar extends JProgressBar {

	private static final long serialVersionUID = 1L;

	public FreeProgressBar() {
		super(0, 100);
		setStringPainted(true);
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateString();
			}
		});
		// Called once here so that "0 %" shows before the first change.
		updateString();
	}

	/** Sets the text to the done part in percent. */
	protected void updateString() {
		// getPercentComplete is 0.0 to 1.0. Value 40 gives "40 %", and 0.456 rounds to "46 %".
		setString(Math.round(getPercentComplete() * 100) + " %");
	}
}
