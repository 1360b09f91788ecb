package bb.gui.base;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The add screen of an {@link AddActionPane}: the pane's form with OK and Cancel. OK runs the
 * pane's add; when it worked the screen closes and the pane's following screen is shown.
 */
public class AddUI extends ClientUI {

	private static final long serialVersionUID = 1L;

	private final AddActionPane addPane;

	/**
	 * The OK button does not close the screen by itself. okAction closes it only after add
	 * succeeded, so refused input leaves the form open for correction.
	 */
	private final ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("help|okWithoutClose,cancel");

	public AddUI(AddActionPane addPane, String title) {
		this.addPane = addPane;
		setTitle(title);
		JPanel center = new JPanel(new BorderLayout());
		center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		center.add(addPane, BorderLayout.NORTH);
		add(center, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		buttonPane.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okAction();
			}
		});
		ClientUtil.setupWindow(this);
	}

	/** An add screen for the pane with the title, ready to be shown in a tab. */
	public static ClientUI createAddDialog(AddActionPane addPane, String title) {
		return new AddUI(addPane, title);
	}

	private void okAction() {
		// Trimmed before add, so the pane reads its fields without leading or trailing spaces.
		ClientUtil.trimWindowTextFields(addPane);
		try {
			if (!addPane.add()) {
				return;
			}
			// Asked before dispose, while the pane still sits in this screen.
			ClientUI following = addPane.getFollowingUI();
			// A close listener can refuse this, and the following screen is shown all the same.
			dispose();
			if (following != null) {
				AbstractMainUI.getInstance().showTab(following);
			}
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
	}
}
