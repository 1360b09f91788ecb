package bb.app.m2.timecard;

/**
 * The time card terminal's name for a listed work center; the data is that of
 * {@link bb.app.m2.sch.terminal.WorkCenterBasicVO}.
 */
public class WorkCenterBasicVO extends bb.app.m2.sch.terminal.WorkCenterBasicVO {

	/**
	 * Adds no state; only the class name differs from its parent.
	 */
	private static final long serialVersionUID = 1L;
}
