/*
 * Builds a small form for entering a quality-card equipment record with an ID, a name and a
 * free-text description. init lays the fields out once, at construction. add() trims the ID,
 * rejects it when empty or when QCardUtil reports it as existing, and otherwise saves a new
 * QualityCardEquipmentVO through QCardUtil. getFollowingUI supplies the product-with-equipment
 * management screen as the next UI.
 */
package bb.app.m2.qualitycard;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.common.BillPK;
import bb.common.BillVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.swing.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class QualityCardEquipmentAddPane extends AddActionPane {
	
	TableLayout layout = new TableLayout(5, 5);
	JLabel jLabel1 = new JLabel();
	JTextField txtGropName = new JTextField();
	JLabel jLabel2 = new JLabel();
	JTextArea txtDescription = new JTextArea();
	JScrollPane scroll = new JScrollPane();
	JPanel descPane = new JPanel();
	BillVO resultVO = null;
	BillPK billPk = null;
	JTextField txtEquipmentID = new JTextField();
	JLabel lbEquipmentID = new JLabel();

	public QualityCardEquipmentAddPane() {
		init();
	}
	private void init(){
		lbEquipmentID.setText(M2Util.getString("QualityCardDeviceAddPane.EquipmentID"));
		jLabel1.setText(M2Util.getString("QualityCardDeviceAddPane.EquipmentName"));
		this.setLayout(layout);
		jLabel2.setText(M2Util.getString("QualityCardDeviceAddPane.Description"));
		descPane.setLayout(new BorderLayout());
		// The description gets a 250x100 preferred area, and with line wrap on, long text grows
		// downward inside the scroll pane instead of widening the form.
		descPane.setPreferredSize(new Dimension(250, 100));
		txtDescription.setLineWrap(true);
		txtDescription.setBackground(Color.white);
		this.add(lbEquipmentID);
		this.add(txtEquipmentID);
		this.add(jLabel1, null);
		this.add(txtGropName, null);
		this.add(jLabel2, null);
		this.add(descPane, null);
		descPane.add(scroll, BorderLayout.CENTER);
		scroll.getViewport().add(txtDescription);

		// Only the ID label is marked this way, matching add(), which rejects only an empty ID;
		// name and description may be blank.
		ClientUtil.setRequisiteLabel(lbEquipmentID);
	}

	public boolean add() throws Exception {
		// Trimming first means an ID of only spaces counts as empty, and stored IDs carry no
		// surrounding whitespace.
		String equipmentID = txtEquipmentID.getText().trim();
		if (BB2Util.isEmptyString(equipmentID)) {
			CommonUI.showMessage(this, M2Util.getString("ShareWorkCenterGroupAddGroup.GroupNameRequired"));
			return false;
		}
		// The existence check runs before the VO is built, so a duplicate ID returns false and
		// nothing is written.
		if(QCardUtil.checkQualityCardEquipmentExists(equipmentID)){
			CommonUI.showMessage(this, M2Util.getString("ShareWorkCenterGroupAddGroup.GroupNameExists"));
			return false;
		}
		QualityCardEquipmentVO vo = new QualityCardEquipmentVO();
		vo.setEquipmentID(equipmentID);
		vo.setEquipmentName(txtGropName.getText().trim());
		vo.setDescription(txtDescription.getText().trim());
		QCardUtil.addQualityCardEquipment(vo);
		return true;
	}

	public ClientUI getFollowingUI() throws Exception {
		return new QualityCardProductwithEquipmentManagementUI(0);
	}
}
