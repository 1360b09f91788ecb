/*
 * A button cell editor that offers the items of a cell value and opens an on-hand view for the
 * row's part. isCellEditable does the work. For a mouse event it passes the value through
 * parseValue. If the value is a Collection with more than one element, it shows a scrollable popup
 * of item buttons and refuses the edit. With exactly one element, it rewires the editor's own
 * button and accepts the edit. Either choice calls btn_Performed with the item, then
 * MrpActionCenter.showOnHandUI with the BB2Part taken from the clicked row. The getItemColor,
 * getItemString, btn_Performed and parseValue hooks are no-ops or pass-throughs here.
 */
package bb.gui.swing.editor;

import bb.common.BB2Part;
import bb.gui.pur.mrp.MrpActionCenter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

import twaver.TWaverUtil;
import twaver.swing.SingleFiledLayout;
import twaver.table.editor.ButtonEditor;

public class MapOnhandEditor extends ButtonEditor {

	/**
	 * The most recently shown item popup; each popup item button hides it before acting.
	 */
	private JPopupMenu popup = null;
	/**
	 * The listener last attached to the shared editor button in the single-item case, kept so it
	 * can be removed before a new one is added and so listeners do not pile up across edits.
	 */
	private ActionListener buttonListener = null;

	public Component getTableCellEditorComponent(final JTable table,
			Object value, boolean isSelected, final int row, final int column) {
		// The component from ButtonEditor is used as a JButton and restyled each time editing
		// starts: gray line border, blue text, one-pixel margins, not focusable.
		Component comp = super.getTableCellEditorComponent(table, value,
				isSelected, row, column);
		JButton btnOnhand = (JButton) comp;
		btnOnhand.setBorder(BorderFactory.createLineBorder(Color.gray));
		btnOnhand.setForeground(Color.blue);
		btnOnhand.setMargin(new Insets(1, 1, 1, 1));
		btnOnhand.setFocusable(false);
		return comp;
	}

	public void editPerformed() {

	}

	/**
	 * Returns true only for a mouse event whose parsed value is a Collection of exactly one
	 * element; other events, non-collections, empty collections and multi-element collections all
	 * return false.
	 */
	public boolean isCellEditable(EventObject e) {
		if (e instanceof MouseEvent) {
			SingleFiledLayout topLayout = new SingleFiledLayout(0, 2, 0);
			final JPanel pane = new JPanel(topLayout);
			pane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			final Border emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1,
					1);

			// Hover border: a raised light-gray 3D rectangle whose 1-pixel insets match
			// emptyBorder, so switching between them does not shift the button text.
			final Border highlightBorder = new Border() {
				public void paintBorder(Component c, Graphics g, int x, int y,
						int width, int height) {
					g.setColor(Color.lightGray);
					g.draw3DRect(0, 0, width - 1, height - 1, true);
				}

				public Insets getBorderInsets(Component c) {
					return new Insets(1, 1, 1, 1);
				}

				public boolean isBorderOpaque() {
					return false;
				}
			};
			value = parseValue(value);
			if (value instanceof Collection) {
				Collection c = (Collection) value;
				final Object[] items = c.toArray();
				// The length counts null elements, which the loop skips, so a two-element
				// collection holding one null still takes the popup path and shows a single
				// button.
				if (items.length > 1) {
					for (int i = 0; i < items.length; i++) {
						if (items[i] == null) {
							continue;
						}

						JButton button = new JButton();
						button.setFocusable(true);
						final Color foreground = getItemColor(items[i]);
						button.setForeground(foreground);
						button.addMouseListener(new MouseAdapter() {
							@Override
							public void mouseEntered(MouseEvent e) {
								button.setBorder(highlightBorder);
								button.setForeground(Color.blue);
								button.setFont(button.getFont().deriveFont(
										Font.BOLD));
							}

							@Override
							public void mouseExited(MouseEvent e) {
								button.setBorder(emptyBorder);
								button.setFont(button.getFont().deriveFont(
										Font.PLAIN));
								button.setForeground(foreground);
							}
						});

						// Final copy of the loop index so the listener picks the item of its own
						// button.
						final int j = i;
						button.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								if (popup != null) {
									popup.setVisible(false);
								}
								btn_Performed(table, items[j]);
								// The column that holds the part depends on the table layout: a
								// 12-column table keeps the BB2Part in column 6, any other table
								// in column 1, and the cell must really hold a BB2Part for the
								// cast.
								if (table.getColumnCount() == 12) {
									BB2Part part = (BB2Part) table.getValueAt(
											row, 6);
									MrpActionCenter
											.showOnHandUI(part, table);
								} else {
									BB2Part part = (BB2Part) table.getValueAt(
											row, 1);
									MrpActionCenter
											.showOnHandUI(part, table);
								}

							}
						});

						button.setBorder(emptyBorder);
						button.setFont(button.getFont().deriveFont(Font.PLAIN));
						button.setHorizontalAlignment(SwingConstants.LEFT);
						String text = getItemString(items[i]);
						button.setText(text);
						pane.add(button);
					}

					// add a JScrollPane
					JScrollPane scroll = new JScrollPane(pane);
					// The popup is the pane width plus 20 pixels wide, and its height is capped at
					// 300; for example, a 253-pixel list shows whole, while a 503-pixel list gets
					// a 300-pixel view that scrolls.
					int width = pane.getPreferredSize().width + 20;
					int height = Math.min(300, pane.getPreferredSize().height
							+ 3);
					scroll.setPreferredSize(new Dimension(width, height));

					// create a popup
					popup = TWaverUtil.showPopupComponet(scroll, table,
							new Point(((MouseEvent) e).getPoint()));
					// Focus goes back to the table after the popup opens.
					table.requestFocus();
				} else if (items.length == 1) {
					String text = getItemString(items[0]);
					this.button.setText(text);
					// The previous edit's listener is dropped, so one click runs btn_Performed and
					// showOnHandUI only once.
					if (buttonListener != null) {
						this.button.removeActionListener(buttonListener);
					}
					buttonListener = new ActionListener() {
						public void actionPerformed(ActionEvent e) {

							btn_Performed(table, items[0]);
							if (table.getColumnCount() == 12) {
								BB2Part part = (BB2Part) table.getValueAt(row,
										6);
								MrpActionCenter.showOnHandUI(part, table);
							} else {
								BB2Part part = (BB2Part) table.getValueAt(row,
										1);
								MrpActionCenter.showOnHandUI(part, table);
							}
						}
					};
					this.button.addActionListener(buttonListener);
					// Accepting the edit lets the rewired editor button take the click for the
					// single item.
					return true;
				}
			}
		}
		return false;
	}

	public void okPerformed() {

	}

	public void cancelPerformed() {

	}

	/**
	 * Every item uses the look-and-feel default button foreground; subclasses can color items
	 * differently.
	 */
	public Color getItemColor(Object item) {
		return UIManager.getColor("Button.foreground");
	}

	protected String getItemString(Object item) {
		return item == null ? "" : item.toString();
	}

	protected void btn_Performed(Component parent, Object item) {

	}

	/**
	 * Hook that turns the raw cell value into the collection of items; here it passes the value
	 * through unchanged.
	 */
	protected Object parseValue(Object value) {
		return value;
	}
}
