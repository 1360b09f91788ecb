/*
 * Swing panel that shows the read-only details of one scheduled job: a label/value column on the
 * west side and the sequence description, in a wrapping, non-editable text area, filling the
 * center. The constructor builds all rows once, in a fixed order. updateData then fills every
 * field from a JobHelper. updateUsedTimeString overwrites only the used-time field. The customer
 * row is laid out only if SchUtil.isShowCustomerInfo() is true at construction, though updateData
 * still sets its text.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.JobHelper;
import bb.app.m2.sch.SchUtil;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.JTextAreaLabel;
import bb.gui.swing.NumberDisplayTextField;
import bb.gui.swing.PartPKPane;
import bb.gui.swing.browserpane.WOBrowserPane;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import twaver.swing.LabelValueLayout;

public class JobDetailGeneralPane extends JPanel
{
	//sequence
	private JTextField txtID = new DisplayTextField();
	private JTextField txtJobIndex = new DisplayTextField();
	private WOBrowserPane txtWO = new WOBrowserPane();
	private JTextField txtSeqEstTime = new DisplayTextField();

	private JTextField txtSetID = new DisplayTextField();
	private JTextField txtSeqNumber = new DisplayTextField();
	private PartPKPane txtPartNumber = new PartPKPane();
	private JTextField txtPartDescription = new DisplayTextField();
	private JTextField txtQty = new NumberDisplayTextField();

	//Job
	private JTextField txtJobEstTime = new DisplayTextField();
	private JTextField txtJobUsedTime = new DisplayTextField();
	private JTextField txtLastBeginTime = new DisplayTextField();
	private JTextField txtLastOperator = new DisplayTextField();
	private JTextAreaLabel txtComments = new JTextAreaLabel();
	
	private JTextAreaLabel txtCustomer = new JTextAreaLabel();
	
	private JTextArea txtSeqDescription = new JTextArea();
	/**
	 * addPropertyRow adds a label and then its value component, so components in this panel must
	 * stay in label/value pairs.
	 */
	private JPanel propPane = new JPanel(new LabelValueLayout(10,10,false));
	
	public JobDetailGeneralPane()
	{
		setLayout(new BorderLayout(10,10));
		setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		add(propPane, BorderLayout.WEST);
		add(new JScrollPane(txtSeqDescription), BorderLayout.CENTER);
		
		txtSeqDescription.setLineWrap(true);
		// With word wrap off, long lines break at any character rather than at word boundaries.
		txtSeqDescription.setWrapStyleWord(false);
		txtSeqDescription.setEditable(false);
		
		{
			addPropertyRow(M2Util.getString("JobDetailGeneralPane.ID"), txtID);
			addPropertyRow(M2Util.getString("JobDetailGeneralPane.JobIndex"), txtJobIndex);
			addPropertyRow(M2Util.getString("JobDetailGeneralPane.WorkOrder"), txtWO);
			
			txtCustomer.setForeground(Color.red);
			try
			{
				// If this check throws, the error is shown and the customer row is left out, but
				// construction carries on with the remaining rows.
				if (SchUtil.isShowCustomerInfo())
					addPropertyRow(M2Util.getString("JobDetailGeneralPane.JobCustomer"), txtCustomer);
			}
			catch (Exception e)
			{
				ClientUtil.showException(e);
			}
			
			addPropertyRow(M2Util.getString("JobDetailGeneralPane.SetID"), txtSetID);
			addPropertyRow(M2Util.getString("JobDetailGeneralPane.SeqNumber"), txtSeqNumber);
			addPropertyRow(M2Util.getString("JobDetailGeneralPane.SeqEstTime"), txtSeqEstTime);
			
			addPropertyRow(M2Util.getString("JobDetailGeneralPane.PartNumber"), txtPartNumber);
			addPropertyRow(M2Util.getString("JobDetailGeneralPane.PartDesc"), txtPartDescription);
			addPropertyRow(M2Util.getString("JobDetailGeneralPane.Qty"), txtQty);
			
			addPropertyRow(M2Util.getString("JobDetailGeneralPane.JobEstTime"), txtJobEstTime);
			addPropertyRow(M2Util.getString("JobDetailGeneralPane.JobUsedTime"), txtJobUsedTime);
			addPropertyRow(M2Util.getString("JobDetailGeneralPane.LastBeginTime"), txtLastBeginTime);
			addPropertyRow(M2Util.getString("JobDetailGeneralPane.LastOperator"), txtLastOperator);
			
			txtComments.setForeground(Color.red);
			addPropertyRow(M2Util.getString("JobDetailGeneralPane.JobComments"), txtComments);
		}
	}
	
	/**
	 * Always adds exactly two components, keeping propPane's label/value pairing intact; adding a
	 * lone component elsewhere would shift every later pair.
	 */
	private void addPropertyRow(String name, JComponent textComponent)
	{
		propPane.add(new JLabel(name));
		propPane.add(textComponent);
	}	
	
	public void updateData(JobHelper job)
	{
		txtID.setText(job.getID().toUpperCase());
		txtJobIndex.setText(job.getJobIndex());
		// The work order is shown as number and item joined by a dot, e.g. 1200 and 3 give
		// "1200.3".
		txtWO.setText(job.getWorkOrderNumber() + "." + job.getWorkOrderItemNumber());
		txtSetID.setText(job.getSetID());
		txtSeqNumber.setText(job.getSeqNumber());
		// Builds "<SetupAndRun> setup + run x qty = total <MinEach>", e.g. "… 10 + 2 x 5 = 20 …";
		// the total comes from getSeqEstTotalTime and is not recomputed here.
		String strEst = M2Util.getString("JobDetailGeneralPane.SetupAndRun") + " ";// Setup + Run x qty
		strEst += job.getSeqEstSetupTime() + " " + "+" + " " + job.getSeqEstRunTime();
		strEst += " " + "x" + " " + ClientUtil.getNumberString(job.getQuantity());
		strEst += " " + "=" + " " + job.getSeqEstTotalTime() + " " + M2Util.getString("JobDetailGeneralPane.MinEach");
		txtSeqEstTime.setText(strEst);
		txtPartNumber.setPK(job.getPartPK());
		txtPartDescription.setText(job.getPartDescription());
		txtQty.setText(ClientUtil.getNumberString(job.getQuantity()));
		txtJobEstTime.setText(job.getJobTimeString());
		
		try {
			// Split-labor mode shows getHours() instead of the used-time string; if the mode check
			// throws, the stack trace is printed and the field keeps its previous text.
			if (SchUtil.isSplitLabor())
				txtJobUsedTime.setText(job.getHours().toString());
			else
				txtJobUsedTime.setText(job.getUsedTimeString());
		} catch (ServerActionException e) {
			e.printStackTrace();
		}
		
		txtLastBeginTime.setText(job.getLastBeginTimeString());
		txtLastOperator.setText(job.getLastOperator());
		txtComments.setText(job.getComments());
		
		txtSeqDescription.setText(job.getSeqDescription());
		try
		{
			// Customers are joined with newlines, so each appears on its own line; this runs even
			// when the customer row was not added, and on failure the error is shown and the old
			// text stays.
			txtCustomer.setText(SchUtil.getJobCustomerString(SchUtil.getJobCustomers(job.getWorkOrderNumber(), job.getWorkOrderItemNumber()),"\n"));
		}
		catch (Exception e)
		{
			ClientUtil.showException(e);
		}
	}
	
	/**
	 * Replaces only the used-time text; the next updateData call overwrites it again.
	 */
	public void updateUsedTimeString(String usedTime)
	{
		txtJobUsedTime.setText(usedTime);
	}

}
