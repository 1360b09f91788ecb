package bb.app.m2.whatif;

/**
 * On-hand column of the what-if tables: the client's on-hand renderer, whose link opens the
 * on-hand view of the row's part (a TrialElement names its part through getPartPK).
 */
public class OnHandRenderer extends bb.gui.swing.renderer.OnHandRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Behaviour comes entirely from the client's on-hand renderer.
	 */
	public OnHandRenderer() {
		super();
	}
}
