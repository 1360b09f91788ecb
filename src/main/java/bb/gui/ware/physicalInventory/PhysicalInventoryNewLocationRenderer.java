/*
 * Renders table cells centered and marks rows whose item has a new location different from its
 * current one. It acts only on HyperElementTable rows, whose BB2Node user object is checked
 * against three result types that each expose getLocation and getNewLocation. A mismatch paints
 * the cell red; otherwise an unselected node gets the table's default row color. Editable cells in
 * an editable table also get a red line border.
 */
package bb.gui.ware.physicalInventory;

import bb.common.CycleCountListResult;
import bb.common.CycleCountWithMultiListResult;
import bb.common.PhysicalInventoryListResult;
import bb.gui.base.BB2Node;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.CustomBackground;
import bb.gui.swing.HyperElementTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;

public class PhysicalInventoryNewLocationRenderer extends CenteredRenderer implements CustomBackground {

      @Override
      public Component getTableCellRendererComponent(JTable table, Object value,
                                                     boolean isSelected, boolean hasFocus, int row, int column) {
            Component component = super.getTableCellRendererComponent(table,
                    value, isSelected, hasFocus, row, column);

            if (table instanceof HyperElementTable) {
                  HyperElementTable elementTable = (HyperElementTable) table;
                  // The row's element is cast to BB2Node without a check, so any HyperElementTable
                  // using this renderer must hold BB2Node elements.
                  BB2Node node = (BB2Node) elementTable.getElementByRowIndex(row);
                  Object obj = node.getUserObject();
                  if (obj instanceof PhysicalInventoryListResult) {
                        PhysicalInventoryListResult result = (PhysicalInventoryListResult) obj;
                        // Red is chosen only when both locations are non-null and unequal:
                        // location A1 with new location B2 turns red, while a null new location or
                        // two equal values fall through to the default color.
                        if (result.getLocation() != null && result.getNewLocation() != null && !result.getLocation().equals(result.getNewLocation())) {
                              component.setBackground(Color.red);
                        } else if (!node.isSelected()) {
                              Color color = HyperElementTable.getDefaultRowColor(row, isSelected);
                              component.setBackground(color);
                        }
                  }
                  else if (obj instanceof CycleCountListResult) {
                        CycleCountListResult result = (CycleCountListResult) obj;
                        if (result.getLocation() != null && result.getNewLocation() != null && !result.getLocation().equals(result.getNewLocation())) {
                              component.setBackground(Color.red);
                        } else if (!node.isSelected()) {
                              Color color = HyperElementTable.getDefaultRowColor(row, isSelected);
                              if (color != null) {
                                    component.setBackground(color);
                              }
                        }
                  }
                  else if (obj instanceof CycleCountWithMultiListResult) {
                        CycleCountWithMultiListResult result = (CycleCountWithMultiListResult) obj;
                        if (result.getLocation() != null && result.getNewLocation() != null && !result.getLocation().equals(result.getNewLocation())) {
                              component.setBackground(Color.red);
                        } else if (!node.isSelected()) {
                              Color color = HyperElementTable.getDefaultRowColor(row, isSelected);
                              if (color != null) {
                                    component.setBackground(color);
                              }
                        }
                  }
                  // The red border is added for any row type, including user objects matching none
                  // of the three branches, as long as the table model allows editing this cell and
                  // the element table reports isEditable.
                  if (table.isCellEditable(row, column) && elementTable.isEditable()) {
                        ((JComponent) component).setBorder(BorderFactory.createLineBorder(Color.RED));
                  }
            }
            return component;
      }
}
