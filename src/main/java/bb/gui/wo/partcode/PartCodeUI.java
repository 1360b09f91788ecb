/*
 * Shows one part code record in a read-only detail window with ID, part code and account number
 * fields and a row of buttons. The constructor creates the widgets, init lays them out and wires
 * the buttons, and then the window is sized and set up. setVO fills the fields later and keeps the
 * record in vo. The edit button passes that record to PartCodeEditUI and closes this window. The
 * add button opens a separate add dialog in a tab and leaves this window open.
 */
package bb.gui.wo.partcode;

import bb.common.PartCodeVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AddUI;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.TableLayout;
import bb.gui.wo.WorkOrderUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PartCodeUI extends ClientUI implements DetailUI{
    JLabel partCodeId;
    DisplayTextField txtPartCodeID;
    JLabel partCode;
    DisplayTextField txtPartCode;
    JLabel accountNumber;
    DisplayTextField txtAccountNumber;


    ButtonPane buttonPane;
    JPanel mainPane;
    JPanel pane;


    /**
     * Starts as an empty PartCodeVO, so the edit button has a record to pass even before setVO is
     * called. Only a non-null setVO argument replaces it.
     */
    PartCodeVO vo;
    public PartCodeUI() {
        partCodeId = new JLabel();
        txtPartCodeID = new DisplayTextField();
        partCode = new JLabel();
        txtPartCode = new DisplayTextField();
        accountNumber = new JLabel();
        txtAccountNumber = new DisplayTextField();
        // The buttons are created from this spec string. init attaches listeners to the update and
        // add buttons only.
        buttonPane = ButtonPaneFactory.createButtonPane("help,refresh,edit,add|close");
        mainPane = new JPanel();
        pane = new JPanel();
        vo = new PartCodeVO();
        // init must run after every widget above exists, because it adds them to panels and
        // attaches listeners to the button pane.
        init();
        ClientUtil.setPreferredWidth(this, 500);
        ClientUtil.setupWindow(this);
    }


    private void init() {
        this.setTitle(WorkOrderUtil.getString("PartCodeUI.PartCodeUI"));
        setLayout(new BorderLayout());
        mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        mainPane.setLayout(new BorderLayout());
        pane.setBorder(ClientUtil.createTitleBorder(WorkOrderUtil.getString("WOApprovalUI.General"), new Insets(10, 10, 10, 10)));
        pane.setLayout(new TableLayout());
        this.add(mainPane, BorderLayout.CENTER);
        mainPane.add(pane, BorderLayout.CENTER);

        partCodeId.setText(WorkOrderUtil.getString("PartCodeUI.ID"));
        partCode.setText(WorkOrderUtil.getString("PartCodeAddPane.PartCode"));
        accountNumber.setText(WorkOrderUtil.getString("PartCodeAddPane.AccountNumber"));

        // The components are added in label, field order with null constraints, so this order is
        // all that places them. Keep each label next to its field.
        pane.add(partCodeId, null);
        pane.add(txtPartCodeID, null);
        pane.add(partCode, null);
        pane.add(txtPartCode, null);
        pane.add(accountNumber, null);
        pane.add(txtAccountNumber, null);

        this.add(buttonPane, BorderLayout.SOUTH);

        this.buttonPane.getUpdateButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Passes whatever vo setVO last loaded, or the empty default. This detail window
                // then closes instead of staying open beside the editor.
                AbstractMainUI.getInstance().showTab(new PartCodeEditUI(null, vo));
                PartCodeUI.this.dispose();
            }

        });

        this.buttonPane.getAddButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ClientUI ui = AddUI.createAddDialog(new PartCodeAddPane(), WorkOrderUtil.getString("WOWorksheetHomepage.AddPartCode"));
                AbstractMainUI.getInstance().showTab(ui);
            }

        });


    }

     public Object getLookUpPK(String text) {
        return null;
    }

    /**
     * A null argument is ignored, and the previous record and field text stay as they were.
     * Appending an empty string turns the id into text for the field.
     */
    public void setVO(PartCodeVO vo) {
        if (vo != null) {
            this.vo = vo;
            this.txtPartCodeID.setText(vo.getId() + "");
            this.txtPartCode.setText(vo.getPartCode());
            this.txtAccountNumber.setText(vo.getAccountNumber());
        }
    }

    public Object retrieveVO(Object pk) throws ServerActionException {
        return null;
    }
}
