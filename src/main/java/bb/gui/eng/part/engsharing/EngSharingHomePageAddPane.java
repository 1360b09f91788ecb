/*
 * Records that a part's engineering data is shared with another company. The form is an anonymous
 * AddActionPane holding the part number, part type, share-to and comment fields. add() first
 * checks the two required fields, then asks the server whether the part exists, and only then asks
 * it to store the sharing. After that, getFollowingUI lists the sharing of parts whose number
 * starts with the same number.
 */
package bb.gui.eng.part.engsharing;

import bb.common.PartPK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.eng.part.PartTypeComboBox;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageAddPane;

import javax.swing.JLabel;
import javax.swing.JTextField;

import twaver.swing.LabelValueLayout;

/** Shares a part's engineering data with another company; then lists the sharing of the part. */
public class EngSharingHomePageAddPane extends HomePageAddPane {

	private static final long serialVersionUID = 1L;

	public AddActionPane getAddActionPane() {
		return new AddActionPane() {
			private static final long serialVersionUID = 1L;

			// These are instance fields of the anonymous pane, so the initializer, add() and
			// getFollowingUI all work on the same widgets.
			final PartNumberBrowsePane txtPartNumber = new PartNumberBrowsePane();
			final PartTypeComboBox cbPartType = new PartTypeComboBox();
			final JTextField txtShareTo = new JTextField(20);
			final JTextField txtComment = new JTextField(30);

			{
				setLayout(new LabelValueLayout(5, 3));
				JLabel lbPart = new JLabel(EngineeringUtil.getString("EngSharingHomePageAddPane.PartNumber"));
				JLabel lbShareTo = new JLabel(EngineeringUtil.getString("EngSharingHomePageAddPane.ShareTo"));
				// Only the part number and share-to labels are marked as required, which matches
				// the only two fields that add() insists on.
				ClientUtil.setRequisiteLabel(lbPart);
				ClientUtil.setRequisiteLabel(lbShareTo);
				add(lbPart);
				add(txtPartNumber);
				add(new JLabel(EngineeringUtil.getString("EngSharingHomePageAddPane.PartType")));
				add(cbPartType);
				add(lbShareTo);
				add(txtShareTo);
				add(new JLabel(EngineeringUtil.getString("EngSharingHomePageAddPane.Comment")));
				add(txtComment);
			}

			public boolean add() throws Exception {
				// A field holding only spaces counts as empty because of trim. Part type and
				// comment may be left blank.
				if (txtPartNumber.getText().trim().length() == 0 || txtShareTo.getText().trim().length() == 0) {
					CommonUI.showMessage(this, EngineeringUtil.getString("EngSharingHomePageAddPane.InputRequired"));
					return false;
				}
				// The type is the combo's selected item as it stands; its first item is "", so
				// leaving it unset looks up the part with the empty type.
				PartPK pk = new PartPK(txtPartNumber.getText().trim(), (String) cbPartType.getSelectedItem());
				// A part that does not exist shows its number in the message, and returning false
				// reports that nothing was added.
				if (!EngServerActionManager.getInstance().isPartExist(pk)) {
					CommonUI.showMessage(this, EngineeringUtil.getString("EngSharingHomePageAddPane.PartNotExist",
							pk.getPartNumber()));
					return false;
				}
				// The share-to and comment values are trimmed before they are stored. Returning
				// true reports that the sharing was added.
				EngServerActionManager.getInstance().addEngSharing(pk, txtShareTo.getText().trim(), txtComment.getText().trim());
				return true;
			}

			public ClientUI getFollowingUI() throws Exception {
				// The field is read again, and the list is a prefix search, so "A1" also lists the
				// sharing of "A10".
				return EngSharingHomeSearchPane.createSharingList(txtPartNumber.getText().trim());
			}
		};
	}

	public String getAddUiTitle() {
		return EngineeringUtil.getString("EngSharingHomePageAddPane.Title");
	}

	public String getButtonText() {
		return EngineeringUtil.getString("EngSharingHomePageAddPane.Button");
	}
}
