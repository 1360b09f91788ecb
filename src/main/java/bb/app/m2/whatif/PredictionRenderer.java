/*
 * Shows a predicted quantity right-aligned as a hyperlink, paints it red when negative, and
 * explains it in a dialog when clicked. For a part-detail row the dialog lays out on hand minus
 * required plus issued plus variable, plus in-situ when the element includes it, equals
 * prediction, with each term in a labelled field. Other rows get a plain message holding the
 * prediction text. The treeTable field is captured during rendering and read by actionPerformed.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.CommonUI;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.NumberDisplayTextField;
import bb.gui.swing.RightHyperRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

public class PredictionRenderer extends RightHyperRenderer implements
		ActionRenderer {

	private TrialTreeTable treeTable = null;

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		treeTable = (TrialTreeTable) table;
		// White is restored before each paint because the shared renderer may still be red from an
		// earlier negative cell.
		setBackground(Color.white);
		Component component = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		// Selected rows keep the selection look, and only a BigDecimal below zero turns red, so
		// -0.5 turns red while 0 stays white.
		if (value instanceof BigDecimal && !isSelected) {
			BigDecimal qtyShort = (BigDecimal) value;
			if (qtyShort.compareTo(BigDecimal.ZERO) < 0) {
				setBackground(Color.red);
			}
		}
		return component;
	}

	public void actionPerformed(Component parent, Object value) {
		// Uses the table saved by the last render, so a cell must have been painted before a click
		// can resolve its row.
		int row = WhatifUtil.getTableFocusRow(treeTable);
		TrialElement element = (TrialElement) treeTable
				.getElementByRowIndex(row);
		if (element.isPartDetail()) {
			JPanel numberPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 5,
					0));
			numberPane.add(createNumberItem(M2Util.getString("PredictionRenderer.OnHand"), element 
					.getQuantityOnhand()));
			numberPane.add(createSignalItem("-")); 
			numberPane.add(createNumberItem(M2Util.getString("PredictionRenderer.Required"), element.getQuantity())); 
			numberPane.add(createSignalItem("+")); 
			numberPane.add(createNumberItem(M2Util.getString("PredictionRenderer.Issued"), element.getQuantityIssued())); 
			numberPane.add(createSignalItem("+")); 
			numberPane.add(createNumberItem(M2Util.getString("PredictionRenderer.Variable"), element.getVariable())); 
			// The in-situ term is added only when the element opts in, so the equation shows
			// either four or five terms.
			if (element.isIncludeInSit()) {
				numberPane.add(createSignalItem("+")); 
				numberPane.add(createNumberItem(M2Util.getString("PredictionRenderer.InSit"), element.getInSit())); 
			}
			numberPane.add(createSignalItem("=")); 
			numberPane.add(createNumberItem(M2Util.getString("PredictionRenderer.Prediction"), element.getPrediction())); 

			JPanel pane = new JPanel(new BorderLayout(10, 10));
			pane.add(new JLabel(M2Util.getString("PredictionRenderer.ComputationChecking")), BorderLayout.NORTH); 
			pane.add(numberPane, BorderLayout.CENTER);
			JOptionPane.showMessageDialog(parent, pane);
		} else {
			BigDecimal prediction = element.getPrediction();
			// A null prediction shows an empty message rather than the text "null".
			String number = "";
			if (prediction != null) {
				number = prediction.toString();
			}
			CommonUI.showMessage(parent, number);
		}
	}

	private JPanel createNumberItem(String text, BigDecimal number) {
		JPanel pane = new JPanel(new GridLayout(2, 1));
		pane.add(new JLabel(text, JLabel.CENTER));
		pane.add(createTextField(number));
		return pane;
	}

	/**
	 * The symbol fills both grid rows so it lines up with the label-over-field layout of the
	 * number items beside it.
	 */
	private JPanel createSignalItem(String text) {
		JPanel pane = new JPanel(new GridLayout(2, 1));
		pane.add(new JLabel(text, JLabel.CENTER));
		pane.add(new JLabel(text, JLabel.CENTER));
		return pane;
	}

	private NumberDisplayTextField createTextField(BigDecimal number) {
		NumberDisplayTextField textField = new NumberDisplayTextField();
		textField.setText(number, 4);
		// Eight columns with centered text give every term's field the same width in the flow
		// layout.
		textField.setColumns(8);
		textField.setHorizontalAlignment(JTextField.CENTER);
		return textField;
	}

}
