package bb.common;

/**
 * Shared constant values. Each nested class groups the values of one coded field; the values are
 * the codes stored in the database and exchanged with the server.
 */
public class Constant {

	/**
	 * The private constructors here and in each nested class keep these holders of constants from
	 * being instantiated.
	 */
	private Constant() {
	}

	/**
	 * Kinds of customer/vendor address records (the address book holds customers, vendors and the
	 * company's own departments). ALL stands for any kind in searches.
	 */
	public static class CVAddressType {
		/**
		 * These texts are the stored codes. Changing a value's text stops it from matching records
		 * saved under the old text.
		 */
		public static final String ALL = "ALL";
		public static final String CUSTOMER = "CUSTOMER";
		public static final String VENDOR = "VENDOR";
		public static final String DEPARTMENT = "DEPARTMENT";

		private CVAddressType() {
		}
	}

	/**
	 * Incoming inspection types of a part.
	 */
	public static class IRType {
		/** Every received piece is examined (the default of a new part). */
		public static final String AllExamines = "All Examines";

		private IRType() {
		}
	}

	/**
	 * Kinds of print templates, one per printable document.
	 */
	public static class PrintTemplateType {
		/** Proforma receiver. */
		public static final String PR = "PR";

		private PrintTemplateType() {
		}
	}

	/**
	 * Condition of received goods, as recorded on a receiving line. The display label of each value
	 * is read under "ReceiveConditonComboBox." plus the value without spaces and slashes.
	 */
	public static class ReceiveCondition {
		/**
		 * For example, "NOT CHECKED" gives the label key "ReceiveConditonComboBox.NOTCHECKED". A
		 * new value needs its label under the same rule.
		 */
		public static final String NOT_CHECKED = "NOT CHECKED";
		public static final String NO_DAMAGE_NOTICE = "NO DAMAGE NOTICE";
		public static final String OUTSIDE_DAMAGE_NOTICE = "OUTSIDE DAMAGE NOTICE";
		public static final String SENT_TO_QC = "SENT TO QC";

		private ReceiveCondition() {
		}
	}

	/**
	 * Which work centers a work center search offers.
	 */
	public static class WorkCenterSearchType {
		/** Every work center, single ones and groups. */
		public static final String All = "ALL";

		private WorkCenterSearchType() {
		}
	}
}
