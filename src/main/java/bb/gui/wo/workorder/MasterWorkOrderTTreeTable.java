package bb.gui.wo.workorder;

import bb.gui.swing.renderer.WORenderer;

/**
 * The tree table of master work orders. The client uses its work order column renderer only.
 */
public final class MasterWorkOrderTTreeTable {

	/**
	 * Holds only the renderer class, so it is never built.
	 */
	private MasterWorkOrderTTreeTable() {
	}

	/** Shows a work order number as a link that opens the work order (see {@link WORenderer}). */
	public static class WorkOrderRenderer extends WORenderer {

		private static final long serialVersionUID = 1L;

		public WorkOrderRenderer() {
			super();
		}
	}
}
