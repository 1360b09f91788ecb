/*
 * Provides a search form with work center, product code and work order inputs and a search button,
 * placed on a table grid. A click sends the trimmed texts to the data loader of the given
 * AppJobWorksheetUI, in the order work center, product code, work order.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.Constant;
import bb.gui.man.ManufacturingUtil;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.TableLayoutConstraints;
import bb.gui.swing.TableLayoutEx;
import bb.gui.swing.WorkCenterPickPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WorksheetSearchPane extends JPanel
{
	JLabel lbWorkCenter = new JLabel(ManufacturingUtil.getString("WorkInstructionSeqItemEditPane.WorkCenter"));
	WorkCenterPickPane txtId = new WorkCenterPickPane(Constant.WorkCenterSearchType.All);
	JLabel lbProductCode = new JLabel();
	JTextField txtProductCode = new JTextField();
	JLabel lbWO = new JLabel();
	JTextField txtWO = new JTextField();
	JButton btnSearch = new BB2UIButton(M2Util.getString("QualityCardUI.Search"));
	JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
	
	public WorksheetSearchPane(final AppJobWorksheetUI mainUI)
	{
		this.setLayout(new BorderLayout());
		
		// The table layout replaces the BorderLayout set just above and places every component.
		TableLayoutEx layout = new TableLayoutEx(new double[]{-2.0,-1.0}, new double[]{-2.0,-2.0, -2.0, -2.0,-2.0,-2.0}, 5, 5);
		this.setLayout(layout);
		// The button pane's FlowLayout is swapped for BorderLayout, so the button sits at the east
		// edge of column 1.
		buttonPane.setLayout(new BorderLayout());
		buttonPane.add(btnSearch, BorderLayout.EAST);
		lbProductCode.setText(M2Util.getString("WorksheetNetworkUI.ProductCode"));
		lbWO.setText(M2Util.getString("AllInputInformationUI.WorkOrderNumber"));
		

		
		this.add(lbWorkCenter,new TableLayoutConstraints(0, 1));
        this.add(txtId,new TableLayoutConstraints(1, 1));
        this.add(lbProductCode,new TableLayoutConstraints(0, 2));
        this.add(txtProductCode,new TableLayoutConstraints(1, 2));
        this.add(lbWO,new TableLayoutConstraints(0, 3));
        this.add(txtWO,new TableLayoutConstraints(1, 3));
        this.add(buttonPane,new TableLayoutConstraints(1, 4));
		
		btnSearch.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Unlike WorksheetNetworkUI, the work order is not uppercased and the load call
				// runs directly on the event thread.
				mainUI.getDataLoader().loadDataByFilter(txtId.getText().trim(), txtProductCode.getText().trim(), txtWO.getText().trim());
			}
		});
	}
}
