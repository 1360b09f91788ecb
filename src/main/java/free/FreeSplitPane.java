package free;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

/**
 * A split pane without borders: side by side when horizontal, else one above the other, with
 * the small arrows that fold one side away when oneTouchExpandable.
 */
public class FreeSplitPane extends JSplitPane {

	private static final long serialVersionUID = 1L;

	public FreeSplitPane(boolean horizontal, boolean oneTouchExpandable, Component first, Component second) {
		// The split always redraws continuously while the divider is dragged.
		super(horizontal ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT, true, first, second);
		setOneTouchExpandable(oneTouchExpandable);
		setBorder(BorderFactory.createEmptyBorder());
		setDividerSize(oneTouchExpandable ? 10 : 6);
		// When horizontal, extra width goes to the second (right) side; otherwise extra height
		// goes to the first (top) side.
		setResizeWeight(horizontal ? 0.0 : 1.0);
	}

	/** Puts the divider at the given pixel position (scaled to the screen). */
	public void setDividLocation(int location) {
		// Scales the given pixels to the screen, e.g. 200 at DPI_SCALE 1.5 puts the divider at
		// 300.
		setDividerLocation(Math.round(location * bb.gui.ClientConst.DPI_SCALE));
	}
}
