/*
 * Builds a one-page editor for the company's SMTP settings and, on Finish, writes them into one
 * fixed table row. The constructor hands the same SmtpServerVO to the MailStep form and to
 * SaveAction, so submitToServer reads the fields of the object the form was filled from. After the
 * write, the settings are read back from the server and that fresh object is the action's result.
 */
package bb.gui.company;

import bb.common.SmtpServerVO;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.AbstractFinishAction;
import bb.gui.swing.UpdatePane;
import bb.gui.swing.UpdateStep;
import bb.gui.swing.UpdateStepPane;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The screen that edits the company's mail server settings (one page); Finish saves them and
 * opens the mail settings view with the saved values.
 */
public class UpdateMailSettingUI extends UpdatePane {

	private static final long serialVersionUID = 1L;

	/**
	 * @param vo the settings to edit
	 * @param isNew true when the company has no mail settings yet
	 */
	public UpdateMailSettingUI(SmtpServerVO vo, boolean isNew) {
		// isNew only picks the title key; both cases use the same page and the same
		// insert-or-update statement.
		super(CompanySettingsUtil.getString(isNew ? "UpdateMailSettingUI.AddTitle" : "UpdateMailSettingUI.Title"), createSteps(vo),
				new SaveAction(vo));
	}

	private static Vector<UpdateStep> createSteps(SmtpServerVO vo) {
		Vector<UpdateStep> steps = new Vector<UpdateStep>();
		// The step list holds only the mail page.
		steps.add(new MailStep(vo));
		return steps;
	}

	/** The page: the editable mail settings form; leaving it checks the form. */
	private static class MailStep extends UpdateStepPane {

		private static final long serialVersionUID = 1L;

		private final MailSettingGeneralPane generalPane = new MailSettingGeneralPane(true);

		MailStep(SmtpServerVO vo) {
			setLayout(new BorderLayout());
			// The form is filled from the VO before it is added, so it opens showing the current
			// values.
			generalPane.setVO(vo);
			add(generalPane, BorderLayout.CENTER);
		}

		@Override
		public boolean beforeLeave() {
			return generalPane.getVO();
		}
	}

	/** Writes the settings into the mail server row of the company. */
	private static class SaveAction extends AbstractFinishAction {

		SaveAction(SmtpServerVO vo) {
			super(vo, null);
		}

		public Object submitToServer() throws Exception {
			SmtpServerVO s = (SmtpServerVO) vo;
			Map<String, Object> params = new HashMap<String, Object>();
			// Each key matches a :NAME placeholder in the statement below; text() maps null
			// strings to "", so those columns get an empty string rather than NULL.
			params.put("HOST", text(s.getHost()));
			params.put("PORT", Integer.valueOf(s.getPort()));
			params.put("USER_NAME", text(s.getUserName()));
			params.put("PASSWORD", text(s.getPassword()));
			params.put("SEND_FROM", text(s.getSendFrom()));
			params.put("DISPLAY_NAME", text(s.getDisplayName()));
			params.put("SERVER_TYPE", text(s.getServerType()));
			params.put("COMMENTS", text(s.getComments()));
			// The three flags go out as integers, e.g. requireAuth true becomes 1 and false
			// becomes 0.
			params.put("REQUIRE_AUTH", Integer.valueOf(s.isRequireAuth() ? 1 : 0));
			params.put("REQUIRE_TLS", Integer.valueOf(s.isRequireTls() ? 1 : 0));
			params.put("USE_SYSTEM_EMAIL", Integer.valueOf(s.isUseSystemEmail() ? 1 : 0));
			// MySQL-style upsert on the fixed id 1: the first save inserts the row, and later
			// saves hit the existing key and overwrite every column with the same parameters.
			CompanySettingServerActionManager.getInstance().updateAppData(
					"insert into smtp_server (id, host, port, user_name, password, send_from, display_name, server_type,"
							+ " comments, require_auth, require_tls, use_system_email)"
							+ " values (1, :HOST, :PORT, :USER_NAME, :PASSWORD, :SEND_FROM, :DISPLAY_NAME, :SERVER_TYPE,"
							+ " :COMMENTS, :REQUIRE_AUTH, :REQUIRE_TLS, :USE_SYSTEM_EMAIL)"
							+ " on duplicate key update host = :HOST, port = :PORT, user_name = :USER_NAME,"
							+ " password = :PASSWORD, send_from = :SEND_FROM, display_name = :DISPLAY_NAME,"
							+ " server_type = :SERVER_TYPE, comments = :COMMENTS, require_auth = :REQUIRE_AUTH,"
							+ " require_tls = :REQUIRE_TLS, use_system_email = :USE_SYSTEM_EMAIL",
					params);
			// The returned object comes from a new server read after the write, not from the
			// edited VO.
			return CompanySettingServerActionManager.getInstance().getSmtpServer();
		}

		private static String text(String value) {
			return value == null ? "" : value;
		}

		public ClientUI getDetailUI() throws Exception {
			return new MailSettingUI();
		}
	}
}
