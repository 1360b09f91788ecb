/*
 * Lays out the trial-schedule screen: the trial table with move-up and move-down buttons on top,
 * and tabbed work-order and purchase-order source tables below, inside a vertical split. All three
 * tables receive the same setup from WhatifUtil after the source panes are initialised. The
 * buttons only delegate to the trial table's moveUp and moveDown, and accessors expose the trial
 * table and the work-order source pane to other code.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.IconStore;
import bb.gui.swing.BB2UIButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class TrialSchedulePane extends JPanel {

	private WhatifTrialTable trialTable = null;
	private WoiSourceTablePane woTablePane = null;
	private PoiSourceTablePane poTablePane = null;

	private JSplitPane split = WhatifWorksheetUI
			.createSplit(JSplitPane.VERTICAL_SPLIT);

	public TrialSchedulePane(WhatifWorksheetUI trialUI) {
		trialTable = new WhatifTrialTable(trialUI);
		woTablePane = new WoiSourceTablePane(trialUI);
		// Each source pane is initialised before setupTable below reads its table through
		// getTable.
		woTablePane.init();
		poTablePane = new PoiSourceTablePane(trialUI);
		poTablePane.init();

		WhatifUtil.setupTable(trialTable);
		WhatifUtil.setupTable(woTablePane.getTable());
		WhatifUtil.setupTable(poTablePane.getTable());

		JTabbedPane tab = new JTabbedPane();
		tab.addTab(M2Util.getString("TrialSchedulePane.TabWorkOrder"), woTablePane);
		tab.addTab(M2Util.getString("TrialSchedulePane.TabPO"), poTablePane);

		JPanel scheduleTablePane = new JPanel(new BorderLayout());
		scheduleTablePane.add(new JScrollPane(trialTable),
				BorderLayout.CENTER);

		JPanel scheduleButtonPane = new JPanel(new FlowLayout(
				FlowLayout.LEADING, 0, 0));
		JButton btnUp = createButton(
				M2Util.getString("TrialSchedulePane.MoveUp"), IconStore.UP_ICON);
		btnUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				trialTable.moveUp();
			}
		});
		scheduleButtonPane.add(btnUp);

		JButton btnDown = createButton(
				M2Util.getString("TrialSchedulePane.MoveDown"),
				IconStore.DOWN_ICON);
		btnDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				trialTable.moveDown();
			}
		});
		scheduleButtonPane.add(btnDown);
		// Blank label spacing between the arrow buttons and the operation hint.
		scheduleButtonPane.add(new JLabel(" "));
		scheduleButtonPane.add(new JLabel(M2Util.getString("TrialSchedulePane.OperationTip")));

		scheduleTablePane.add(scheduleButtonPane, BorderLayout.NORTH);

		split.setContinuousLayout(true);
		split.setTopComponent(scheduleTablePane);
		split.setBottomComponent(tab);
		// The divider starts 300 pixels from the top, giving the trial table the upper area;
		// continuous layout redraws while the divider is dragged.
		split.setDividerLocation(300);
		

		this.setLayout(new BorderLayout());
		this.add(split, BorderLayout.CENTER);
	}

	public WhatifTrialTable getWhatifTrialTable() {
		return this.trialTable;
	}
	
	public WoiSourceTablePane getWorkOrderSourceTablePane(){
	    return this.woTablePane;
	}

	/**
	 * Icon-only button whose text appears as a tooltip, with a one-pixel margin to keep the
	 * toolbar compact.
	 */
	private JButton createButton(String tooltip, Icon icon) {
		BB2UIButton button = new BB2UIButton(icon);
		button.setToolTipText(tooltip);
		button.setMargin(new Insets(1, 1, 1, 1));
		return button;
	}

}
