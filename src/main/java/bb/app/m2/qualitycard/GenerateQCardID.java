/*
 * Generates product IDs for one work order item and manages the IDs already stored for it.
 * Generate checks the work order and item numbers, confirms the item exists and reloads the
 * right-hand table of stored IDs. It then asks QCardUtil.generateQCardID for a new batch, keeps it
 * in results and shows it in the temporary table with OK and Cancel enabled. OK writes that batch
 * through QCardUtil.saveToDB and reloads the stored table; Cancel only clears the temporary table.
 * Generate sets woNumber and wiNumber, and every later reload, save and delete reuses them, so
 * those act on the last item generated for, not on what the text fields now hold.
 */
package bb.app.m2.qualitycard;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.common.BB2Util;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.DeleteButton;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberTextField;
import bb.gui.swing.TableLayoutEx;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import twaver.ElementAttribute;

@SuppressWarnings("serial")
public class GenerateQCardID extends ClientUI {
    private JTextField txtWO = new JTextField();

    private JTextField txtWoItem = new JTextField();

    private JTextField txtPartType = new DisplayTextField();

    private JTextField txtPartNumber = new DisplayTextField();

    private JTextField txtPartDesc = new DisplayTextField();

    private NumberTextField txtQuantity = new NumberTextField();

    /**
     * temTable lists the unsaved batch from the last Generate; table lists the IDs already stored
     * for the current item.
     */
    private QCardTable temTable = new QCardTable();

    private QCardTable table = new QCardTable();

    /**
     * The batch returned by the last successful generate call; saveQCardID writes exactly this
     * list.
     */
    private ArrayList<ProductIDVO> results = null;

    private String partType = "";

    private String partNumber = "";

    private String description = "";

    /**
     * woNumber and wiNumber hold the trimmed item key from the last Generate and drive all
     * reloads, saves and deletes.
     */
    private String woNumber = "";

    private String wiNumber = "";

    private JButton btnOk = new JButton(M2Util.getString("QualityCardUI.OK"));

    private JButton btnCancel = new JButton(M2Util.getString("JobDetailUI.ButtonCancel"));

    public GenerateQCardID() {
        // OK and Cancel stay disabled until a non-empty batch is shown in the temporary table.
        btnOk.setEnabled(false);
        btnCancel.setEnabled(false);
        init();
    }

    private void init() {
        this.setTitle(M2Util.getString("GenerateQCardID.GenerateProductID"));
        this.setLayout(new BorderLayout());

        JPanel addMessPane = new JPanel();
        addMessPane.setBorder(ClientUtil.createTitleBorder(M2Util
                .getString("GenerateQCardID.GenerateProductID")));
        // -2.0 = preferred size, -1.0 = fill remaining space
        double size[][] = {
                { -2.0, -1.0, -2.0, -1.0 },
                { -2.0, -2.0, -2.0, -2.0 } };
        // Cells are addressed as "column,row" on this four by four grid: labels go in columns 0
        // and 2, inputs in columns 1 and 3, and the Generate button sits alone in the last row.
        TableLayoutEx layout = new TableLayoutEx(size[0], size[1], 5, 5);
        addMessPane.setLayout(layout);

        addMessPane.add(new JLabel(M2Util.getString("WorkOrderInspectionUI.WorkOrderNumber")),
                "0,0");
        addMessPane.add(txtWO, "1,0");
        addMessPane.add(new JLabel(M2Util.getString("WorkOrderInspectionUI.ItemNumber")), "2,0");
        addMessPane.add(txtWoItem, "3,0");

        addMessPane.add(new JLabel(M2Util.getString("InspectionSpecListUI.PartType")), "0,1");
        addMessPane.add(txtPartType, "1,1");
        addMessPane.add(new JLabel(M2Util.getString("GenerateQCardID.Quantity")), "2,1");
        addMessPane.add(txtQuantity, "3,1");

        addMessPane.add(new JLabel(M2Util.getString("WorkOrderInspectionUI.PartNumber")), "0,2");
        addMessPane.add(txtPartNumber, "1,2");
        addMessPane.add(new JLabel(M2Util.getString("WorkOrderInspectionUI.PartDescription")),
                "2,2");
        addMessPane.add(txtPartDesc, "3,2");

        JButton btnGenerate = new JButton(M2Util.getString("GenerateQCardID.GenerateQCardID"));
        btnGenerate.requestFocus();
        addMessPane.add(btnGenerate, "1,3");
        btnGenerate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                generateQCardID();
            }
        });

        JPanel temTablePane = new JPanel(new BorderLayout());
        temTablePane.setBorder(ClientUtil.createTitleBorder(M2Util
                .getString("GenerateQCardID.TempDataBase")));
        temTablePane.add(new JScrollPane(temTable));
        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPane.add(btnOk);
        buttonPane.add(btnCancel);
        temTablePane.add(buttonPane, BorderLayout.SOUTH);

        btnOk.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                saveQCardID();
            }
        });

        btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Cancel discards only what is displayed and disables the buttons; nothing is sent
                // to the server.
                temTable.getDataBox().clear();
                btnOk.setEnabled(false);
                btnCancel.setEnabled(false);
            }
        });

        JPanel westPane = new JPanel(new BorderLayout());
        westPane.add(addMessPane, BorderLayout.NORTH);
        westPane.add(temTablePane, BorderLayout.CENTER);

        this.add(westPane, BorderLayout.WEST);

        JPanel tablePane = new JPanel(new BorderLayout());
        tablePane.setBorder(ClientUtil.createTitleBorder(M2Util
                .getString("GenerateQCardID.HasBeenGenerated")));
        tablePane.add(new JScrollPane(table));

        JButton btnDelete = new DeleteButton();
        JPanel operatePane = new JPanel();
        operatePane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        operatePane.add(btnDelete);
        tablePane.add(operatePane, BorderLayout.NORTH);

        btnDelete.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Each selected row is mapped back to its table element, and only elements
                // carrying a ProductIDVO are deleted through QCardUtil.
                List selectedRows = table.getTableModel().getSelectedRows();
                try {
                    for (Object data : selectedRows) {
                        Object obj = table.getElementByRowData((Vector) data).getUserObject();
                        if (obj instanceof ProductIDVO) {
                            ProductIDVO productIdVo = (ProductIDVO) obj;
                            if (BB2Util.isNotEmptyString(productIdVo.getStatus())
                                    && !"UNDO".equalsIgnoreCase(productIdVo.getStatus())) {
                                CommonUI.showMessage(GenerateQCardID.this, M2Util.getString(
                                        "GenerateQCardID.ItisUsed", productIdVo.getProductID()));
                                QCardUtil.deleteProductId(productIdVo);
                                return;
                            }
                            QCardUtil.deleteProductId(productIdVo);
                        }

                    }
                    // The stored table is reloaded once after the loop, for the woNumber and
                    // wiNumber of the last Generate.
                    installTableData();
                } catch (ServerActionException ex) {
                    // A server failure ends the loop and skips the reload, so rows deleted before
                    // it stay on screen until the next reload.
                    ClientUtil.showException(GenerateQCardID.this, ex);
                }
            }
        });

        this.add(tablePane, BorderLayout.CENTER);
    }

    private void generateQCardID() {
        try {
            // Both keys are trimmed, so text made only of spaces counts as empty and is rejected
            // below; they are stored before validation, so even a rejected attempt changes the
            // item that later reloads use.
            woNumber = txtWO.getText().trim();
            wiNumber = txtWoItem.getText().trim();
            // intValue drops any fraction, so a quantity of 2.7 becomes 2.
            BigDecimal qtyWithPoint = txtQuantity.getTextNumberZero();
            int qty = qtyWithPoint.intValue();
            if (BB2Util.isEmptyString(woNumber)) {
                ClientUtil.showMessage(this, M2Util.getString("GenerateQCardID.WORequire"));
                return;
            }
            if (BB2Util.isEmptyString(wiNumber)) {
                ClientUtil.showMessage(this, M2Util.getString("GenerateQCardID.WIRequire"));
                return;
            }

            WorkOrderItemPK itemPk = new WorkOrderItemPK(woNumber, wiNumber);
            // The item must exist on the server before anything is shown or generated.
            WorkOrderItemVO itemVO = SchUtil.getWorkOrderItemVOByPK(itemPk);
            if (itemVO == null) {
                ClientUtil.showMessage(this, M2Util.getString("HomeLobbyPane.WoiNotFound", woNumber
                        + "." + wiNumber));
                return;
            }

            // The stored table is reloaded before the quantity check, so it shows the item's
            // existing IDs even if the quantity is then rejected.
            installTableData();

            if (qty < 0) {
                ClientUtil.showMessage(this, M2Util
                        .getString("GenerateQCardID.QuantityCanNotBeLessThanZero"));
                return;
            }
            // A quantity of zero asks for the item's own quantity instead: with an input of 0 and
            // an item quantity of 10, generateQCardID is called with 10.
            if (qty == 0)
                qty = itemVO.getQuantity().intValue();

            Object[] obj = QCardUtil.generateQCardID(this, woNumber, wiNumber, qty);

            // A null or empty reply leaves the temporary table, results and the buttons as they
            // were.
            if (obj == null || obj.length < 1)
                return;

            // Element 0 is taken as the new batch when the reply has more than one element or
            // element 0 is an ArrayList; otherwise results keeps its previous value.
            if (obj.length > 1 || obj[0] instanceof ArrayList) {
                results = (ArrayList) obj[0];
            }
            // A four-element reply also carries the part number, part type and description in
            // elements 1 to 3, which fill the read-only fields.
            if (obj.length == 4) {
                partNumber = (String) obj[1];
                partType = (String) obj[2];
                description = (String) obj[3];

                txtPartType.setText(partType);
                txtPartNumber.setText(partNumber);
                txtPartDesc.setText(description);
            }

            // Only a non-empty batch is displayed and makes OK and Cancel available.
            if (results != null && results.size() > 0) {
                temTable.installTableData(results);
                btnOk.setEnabled(true);
                btnCancel.setEnabled(true);
            }
        } catch (ServerActionException e) {
            ClientUtil.showException(e);
        }

    }

    /**
     * Loads every ID stored for the current woNumber and wiNumber into the right-hand table.
     */
    private void installTableData() throws ServerActionException {
        ArrayList<ProductIDVO> list = QCardUtil.findAllQCardIDByWoWi(woNumber, wiNumber, "");
        table.installTableData(list);
    }

    /**
     * Does nothing without a non-empty batch; after saving, it clears the temporary table,
     * disables OK and Cancel and reloads the stored table for the same item.
     */
    private void saveQCardID() {
        try {
            if (results != null && results.size() > 0) {
                QCardUtil.saveToDB(results);
                temTable.getDataBox().clear();
                btnOk.setEnabled(false);
                btnCancel.setEnabled(false);

                ArrayList<ProductIDVO> list = QCardUtil.findAllQCardIDByWoWi(woNumber, wiNumber, "");
                table.installTableData(list);
            }
        } catch (ServerActionException e) {
            ClientUtil.showException(e);
        }
    }

    /**
     * Column setup shared by the temporary and stored tables: each column reads a bb2.-prefixed
     * property from BB2Node rows, and the two date columns use DateRenderer.
     */
    public class QCardTable extends HyperElementTable {
        public QCardTable(){
            init();
        }
        
        private void init() {
            ArrayList<ElementAttribute> atts = new ArrayList<ElementAttribute>();
            String prefix = "bb2.";
            atts.add(HyperElementTable.createClientProperty(prefix + "partNumber", M2Util
                    .getString("WorkOrderItemTimeCardTable.PartNumber"), false));
            atts.add(HyperElementTable.createClientProperty(prefix + "partType", M2Util
                    .getString("WorkOrderItemTimeCardTable.PartType"), false));
            atts.add(HyperElementTable.createClientProperty(prefix + "pDescription", M2Util
                    .getString("WorkOrderItemTimeCardTable.Description"), false));
            atts.add(HyperElementTable.createClientProperty(prefix + "productID", M2Util
                    .getString("QCardTable.ProductID"), false));
            atts.add(HyperElementTable.createClientProperty(prefix + "createDate", M2Util
                    .getString("QCardTable.WODate"), false, new DateRenderer()));
            atts.add(HyperElementTable.createClientProperty(prefix + "deliveryDate", M2Util
                    .getString("QCardTable.WOIRequire"), false, new DateRenderer()));

            this.registerElementClassAttributes(BB2Node.class, atts);
            initExtendColumn();
        }
    }

}
