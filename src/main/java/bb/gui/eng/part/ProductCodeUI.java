/*
 * Shows a single product code read-only, with its id, code and description, and offers buttons to
 * edit it or add a new one. The constructor builds the form through init, and setVO then fills the
 * fields and keeps the value object. The edit button passes that same object to ProductCodeEditUI,
 * and retrieveVO uses its id to reload it from the server. Editing opens a new tab and closes this
 * window. Adding opens an add dialog in a tab and leaves this window open.
 */
package bb.gui.eng.part;

import bb.common.ProductCodeVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AddUI;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.server.EngServerActionManager;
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

public class ProductCodeUI extends ClientUI implements DetailUI {

    JLabel productCodeId = new JLabel();

    DisplayTextField txtProductCodeID = new DisplayTextField();

    JLabel lbProductCode = new JLabel();

    DisplayTextField txtProductCode = new DisplayTextField();

    JLabel lbDescription = new JLabel();

    DisplayTextField txtDescription = new DisplayTextField();

    ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("help,refresh,edit,add|close");

    JPanel mainPane = new JPanel();

    JPanel pane = new JPanel();

    /**
     * Starts as an empty ProductCodeVO so that the edit button and retrieveVO have an object even
     * before setVO is called. Only a non-null argument to setVO replaces it.
     */
    ProductCodeVO vo = new ProductCodeVO();

    public ProductCodeUI() {
        super();
        // Components must be added by init before the preferred width and window setup are applied
        // to this window.
        init();
        
        ClientUtil.setPreferredWidth(this, 500);
        ClientUtil.setupWindow(this);
    }

    @Override
    public Object getLookUpPK(String fieldname) {
        // No lookup key is used, because retrieveVO ignores its argument and reads the id from the
        // held vo.
        return null;
    }

    private void init() {
        setTitle(EngineeringUtil.getString("ProductCodeListUI.ProductCode"));
        setLayout(new BorderLayout());

        mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        mainPane.setLayout(new BorderLayout());

        pane.setBorder(ClientUtil.createTitleBorder(WorkOrderUtil
                .getString("WOApprovalUI.General"), new Insets(10, 10, 10, 10)));
        pane.setLayout(new TableLayout());

        add(mainPane, BorderLayout.CENTER);
        mainPane.add(pane, BorderLayout.CENTER);

        productCodeId.setText(EngineeringUtil
                .getString("ProductCodeEditUI.ID"));

        lbProductCode.setText(EngineeringUtil
                .getString("ProductCodeAddPane.ProductCode"));

        lbDescription.setText(EngineeringUtil
                .getString("ProductCodeAddPane.Description"));

        pane.add(productCodeId, null);
        pane.add(txtProductCodeID, null);
        pane.add(lbProductCode, null);
        pane.add(txtProductCode, null);
        pane.add(lbDescription, null);
        pane.add(txtDescription, null);

        add(buttonPane, BorderLayout.SOUTH);

        buttonPane.getUpdateButton().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Hands the currently held vo to the editor, which is the empty initial one if
                // setVO never received a non-null value. This window is then disposed, so the
                // read-only view does not stay open beside the editor.
                AbstractMainUI.getInstance().showTab(
                        new ProductCodeEditUI(null, vo));
                dispose();
            }
        });

        buttonPane.getAddButton().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The add dialog is independent of the shown vo, and this window stays open
                // afterwards.
                ClientUI ui = AddUI.createAddDialog(new ProductCodeAddPane(),
                        EngineeringUtil
                                .getString("ProductCodeAddPane.2AddProductCode"));
                AbstractMainUI.getInstance().showTab(ui);
            }
        });
    }

    public void setVO(ProductCodeVO vo) {
        // A null argument is ignored, so the previous vo and the field texts stay as they were.
        if (vo != null) {
            this.vo = vo;
            // Appending an empty string turns the id into its text form for the display field.
            txtProductCodeID.setText(vo.getId() + "");
            txtProductCode.setText(vo.getProductCode());
            txtDescription.setText(vo.getDescription());
        }
    }

    @Override
    public Object retrieveVO(Object lookupPK) throws ServerActionException {
        // Reloads by the id of the held vo and returns the result without updating the fields
        // here.
        return EngServerActionManager.getInstance().getProductCodeByID(
                vo.getId());
    }

}
