package bb.gui.swing.renderer;

import bb.gui.swing.ActionRenderer;

/**
 * A hyper renderer whose link works on the whole row rather than on the cell: when the link is
 * clicked, the table hands {@link #actionPerformed(java.awt.Component, Object)} the user object of
 * the clicked row (for example the TimeCardVO of a time card row) instead of the cell value.
 */
public interface CustomRenderer extends ActionRenderer {
}
