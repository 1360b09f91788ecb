/*
 * Builds a window for one work-order item's work-instruction sequence. It shows header fields
 * filled from server lookups, an editable inspection table and two print actions. The whole build
 * happens in the constructor. If the server has no item, the window shows a no-data message and
 * disposes itself when first shown. Otherwise the table gets an index column plus one column per
 * inspection spec found for the part, set and sequence, and then the item's inspection rows are
 * loaded. Both print handlers build a settings dialog and run a generator against the same
 * sequence key and table.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.common.PartPK;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.common.WorkOrderWorkInstructionSequenceVO;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.print.DefaultPrintSettingPane;
import bb.gui.print.PrintDetailSettingUI;
import bb.gui.print.PrintFormatItem;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.PartPKPane;
import bb.gui.swing.PrintButton;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableCellRenderer;

import twaver.ElementAttribute;
import twaver.TWaverUtil;
import twaver.swing.LabelValueLayout;

public class WorkOrderInspectionUI extends ClientUI {
    /**
     * The pane is built from the spec string "print|ok". Its print button is wired at the end of
     * the constructor, and a second print button is added to its left button pane.
     */
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("print|ok");
    private HyperElementTable inspectionTable = new HyperElementTable();

    private DisplayTextField txtWorkOrderNumber = new DisplayTextField();
    private DisplayTextField txtWorkOrderItemNumber = new DisplayTextField();
    private DisplayTextField txtSeq = new DisplayTextField();
    private PartPKPane txtPartNumber = new PartPKPane();
    private DisplayTextField txtPartDescription = new DisplayTextField();
    private DisplayTextField txtSeqDescription = new DisplayTextField();

    /**
     * Kept after construction because both print generators are created with this sequence key.
     */
    private WorkOrderWorkInstructionSequencePK seqPK = null;
    /**
     * Stays null when the server returns no item, and getWoiVO then returns null.
     */
    private WorkOrderItemVO woiVO;

    public WorkOrderInspectionUI(WorkOrderWorkInstructionSequencePK seqPK) throws Exception {
        this.seqPK = seqPK;
        this.add(buttonPane, BorderLayout.SOUTH);
        JPanel borderPane = new JPanel(new BorderLayout());
        borderPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        JPanel topPane = new JPanel(new GridLayout(1, 2, 10, 10));
        borderPane.add(topPane, BorderLayout.CENTER);
        topPane.setBorder(ClientUtil.createGeneralTitleBorder());
        JPanel leftPane = new JPanel(new LabelValueLayout(10, 2));
        JPanel rightPane = new JPanel(new LabelValueLayout(10, 2));
        topPane.add(leftPane, BorderLayout.WEST);
        topPane.add(rightPane, BorderLayout.CENTER);

        leftPane.add(new JLabel(M2Util.getString("WorkOrderInspectionUI.WorkOrderNumber")));
        leftPane.add(txtWorkOrderNumber);
        leftPane.add(new JLabel(M2Util.getString("WorkOrderInspectionUI.ItemNumber")));
        leftPane.add(txtWorkOrderItemNumber);
        leftPane.add(new JLabel(M2Util.getString("WorkOrderInspectionUI.SeqNumber")));
        leftPane.add(txtSeq);

        rightPane.add(new JLabel(M2Util.getString("WorkOrderInspectionUI.PartNumber")));
        rightPane.add(txtPartNumber);
        rightPane.add(new JLabel(M2Util.getString("WorkOrderInspectionUI.PartDescription")));
        rightPane.add(txtPartDescription);
        rightPane.add(new JLabel(M2Util.getString("WorkOrderInspectionUI.SeqDescription")), BorderLayout.NORTH);
        rightPane.add(txtSeqDescription, BorderLayout.CENTER);
        this.add(borderPane, BorderLayout.NORTH);

        // The first two parts form the item key for the lookup; the third is used in the title and
        // in the spec lookup.
        String wo = seqPK.getWorkOrderNumber();
        String wi = seqPK.getWorkOrderItemNumber();
        String seq = seqPK.getWorkInstructionSequence();
        woiVO = WorkOrderServerActionManager.getInstance().getWorkOrderItemById(new WorkOrderItemPK(wo, wi));
        if (woiVO != null) {
            String pn = woiVO.getPartNumber();
            String pa = woiVO.getPartType();
            String setID = woiVO.getSetId();
            int qty = woiVO.getQuantity().intValue();
            // The item quantity is stored on the table as the client property "qty", so any code
            // holding the table can read it.
            inspectionTable.putClientProperty("qty", qty);
            // Worked example: wo "W100", wi "2" and seq "30" give "W100.2#30" followed by a space
            // and the localized title text.
            String title = wo + "." + wi + "#" + seq;
            title += (" " + M2Util.getString("WorkOrderInspectionUI.Title"));
            setTitle(title);
            txtWorkOrderNumber.setText(wo);
            txtWorkOrderItemNumber.setText(wi);
            txtSeq.setText(seq);
            txtPartNumber.setPK(new PartPK(pn, pa));
            txtPartDescription.setText(woiVO.getDescription());
            WorkOrderWorkInstructionSequenceVO seqVO = WorkOrderServerActionManager.getInstance()
                    .getWorkOrderWorkInstructionSequenceByPk(seqPK);
            txtSeqDescription.setText(seqVO.getDescription());
            txtSeqDescription.setToolTipText(txtSeqDescription.getText());
            // Specs are looked up by part number, part type, set ID and sequence. A null or empty
            // result leaves the table without columns or rows.
            Collection<InspectionSpecVO> data = SchUtil.findInspectionSpecForWorker(pn, pa, setID, seq);

            // The scrolled table is placed in the window even when no specs exist, so an empty
            // table still shows.
            JPanel pane = new JPanel(new BorderLayout());
            pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
            pane.add(new JScrollPane(inspectionTable), BorderLayout.CENTER);
            add(pane, BorderLayout.CENTER);

            if (data != null && !data.isEmpty()) {
                ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
                String idString = M2Util.getString("JobDetailUI.SpecTableID");
                // The leading index column gets the key "bb2.qtyIndex". It is not given extra
                // width and is never made editable.
                attributes.add(createElementAttribute("qtyIndex", "<html><center><font size=4>" + idString,
                        new InspectionIndexRenderer(), false));
                for (InspectionSpecVO vo : data) {
                    // The header shows the English name when the client locale's language code
                    // equals English, compared by language only. Otherwise it shows the local
                    // name. The standard value goes on a second line.
                    String name = "<html><b><font size=4><center>"
                            + (Locale.ENGLISH.getLanguage().equals(ClientContext.getLocale().getLanguage()) ? vo
                                    .getNameEnglish() : vo.getName()) + "<br>" + vo.getStandardValue();
                    // The column key is built from the spec id. Worked example: id 7 gives
                    // "text:def-7", which createElementAttribute turns into "bb2.text:def-7".
                    String id = "text:def-" + vo.getId();
                    ElementAttribute attr = createElementAttribute(id, name, new InspectionValueRenderer(), true);
                    attr.setEditable(true);
                    attr.setEditorClass(InspectionValueEditor.class.getName());
                    attributes.add(attr);
                }
                // The columns are registered and extended before the rows are installed, so the
                // rows load against the spec columns built above.
                inspectionTable.registerElementClassAttributes(attributes);
                inspectionTable.initExtendColumn();
                inspectionTable.setEditable(true);
                installInspectionData(inspectionTable, wo, wi);
                inspectionTable.setRowHeight(105);
            }
        } else {
            // The message is shown first. The listener then disposes the window as soon as it
            // becomes visible, so a caller that shows this window sees it close at once.
            CommonUI.showNoData(this);
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {
                    dispose();
                }
            });
        }
        buttonPane.getPrintButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                printInspectionExcel();
            }
        });

        // This second print button runs the "for out" report with its own setting pane and
        // generator.
        PrintButton btnPrintInsspectionForOut = new PrintButton();
        btnPrintInsspectionForOut.setText(M2Util.getString("WorkOrderInspectionUI.PrintInspectedForOut"));
        btnPrintInsspectionForOut.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                printInspectionExcelForOut();
            }
        });
        buttonPane.getLeftButtonPane().add(btnPrintInsspectionForOut);
    }

    /**
     * Prefixes every key with "bb2." and passes the expend flag to setExtraWidthAssignable. Only
     * the spec columns pass true, so only they take extra table width.
     */
    private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer,
            boolean expend) {
        ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
        att.setExtraWidthAssignable(expend);

        return att;
    }

    /**
     * Calls initWorkOrderInspections before findInspections for the same work order and item, then
     * installs the returned items as table rows. Server errors propagate to the caller, which here
     * is the constructor.
     */
    public void installInspectionData(HyperElementTable table, String wo, String wi) throws ServerActionException {
        SchUtil.initWorkOrderInspections(wo, wi);
        Collection<InspectionItemVO> items = SchUtil.findInspections(wo, wi);
        table.installTableData(items);
    }
    
    /**
     * The generator is given the setting pane before the dialog opens, so generate reads whatever
     * the user set there. The print-clicked flag is read right after setVisible returns, and
     * nothing is generated unless it is set.
     */
    private void printInspectionExcelForOut() {
        PrintInspectionSettingPane printInspectionSettingPane = new PrintInspectionSettingPane(this, true);
        InspectionPrintGenerator generator = new InspectionPrintGenerator(seqPK, inspectionTable,
                printInspectionSettingPane);
        PrintDetailSettingUI settingUI = new PrintDetailSettingUI(this, false);
        settingUI.setPrintSettingPane(printInspectionSettingPane);
        settingUI.setTitle(M2Util.getString("WorkOrderInspectionUI.PrintInspectedForOut"));
        settingUI.setVisible(true);

        if (settingUI.isPrintButtonClicked()) {
            try {
                generator.generate(settingUI, false, true);
            } catch (Exception e) {
                // Generation errors are shown to the user rather than thrown out of the button
                // handler.
                ClientUtil.showException(this, e);
            }
            settingUI.dispose();
        }
    }

    private void printInspectionExcel() {
        // The instance initializer removes the PDF entry from the report-type box, so this report
        // is offered only in the remaining formats.
        DefaultPrintSettingPane settingPane = new DefaultPrintSettingPane(this, true) {
            {
                cbReportType.removeItem(PrintFormatItem.PDF_FORMAT);
            }

            @Override
            public String getPrintFileName() {
                // Each print gets a file name of "job-inspection-report-" plus the result of
                // TWaverUtil.getRandomInt(10000).
                return "job-inspection-report-" + TWaverUtil.getRandomInt(10000);
            }
        };

        // Unlike the "for out" generator, this one takes no setting pane; it gets only the
        // sequence key and the table.
        InspectionTablePrintGenerator generator = new InspectionTablePrintGenerator(seqPK, inspectionTable);
        PrintDetailSettingUI settingUI = new PrintDetailSettingUI(this, true);
        settingUI.setPrintSettingPane(settingPane);
        settingUI.setVisible(true);

        if (settingUI.isPrintButtonClicked()) {
            try {
                generator.generate(settingUI, false);
            } catch (Exception e) {
                ClientUtil.showException(this, e);
            }
            settingUI.dispose();
        }
    }

    /**
     * Returns null when construction found no work-order item.
     */
    public WorkOrderItemVO getWoiVO() {
        return woiVO;
    }

}
