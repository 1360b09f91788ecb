/*
 * Writes a PDF and an Excel workbook from the M2 job log list and reads them back with PdfReader
 * and jxl to check their title, column titles and rows. setUp logs in and installs the M2 app when
 * it is not installed. It then writes one scheduled job for work order WPRNT, plus three log rows
 * that move it from state 0 to 1, 1 to 2 and 2 to 3. loadedLog opens the log for WPRNT, refreshes
 * it and waits for the load, then checks for three rows. Only after that is it handed to
 * PrintJobSwingWorker.
 */
package bb.gui.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bb.app.m2.M2Util;
import bb.app.m2.sch.AppManager;
import bb.app.m2.sch.JobLogSearchReport;
import bb.app.m2.sch.SchUtil;
import bb.gui.ClientContext;
import bb.gui.base.AbstractListUIPagingTest;
import bb.gui.server.FacadeWrapper;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import jxl.Sheet;
import jxl.Workbook;

/**
 * A PDF and an Excel workbook written from the job log list of the M2 planning program
 * (JobLogSearchReport), as its Print button writes them: the list's title, its column titles and
 * its rows as the table shows them.
 */
public class PrintJobSwingWorkerTest {

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// The app tables must exist before the inserts below; the guard keeps repeated runs from
		// installing again.
		if (!AppManager.getInstance().isInstalled()) {
			AppManager.getInstance().installApp();
		}
		// Removes rows a previous interrupted run may have left before inserting.
		tearDown();
		AbstractListUIPagingTest.sql("insert into app_m2_sch_job (id, wo, wi, seq, day, sch_wc, sch_state, op_state,"
				+ " job_time, job_index) values ('PRNT-J1', 'WPRNT', '1', '20', curdate(), 'PRNT-WC', 100, 3, 60, 0)");
		AbstractListUIPagingTest.sql("insert into app_m2_sch_job_log (job_id, old_op_state, new_op_state, luser) values"
				+ " ('PRNT-J1', 0, 1, 'inspector0'), ('PRNT-J1', 1, 2, 'inspector1'), ('PRNT-J1', 2, 3, 'inspector2')");
	}

	@After
	public void tearDown() throws Exception {
		// Deletes the log rows before the job they refer to.
		AbstractListUIPagingTest.sql("delete from app_m2_sch_job_log where job_id = 'PRNT-J1'");
		AbstractListUIPagingTest.sql("delete from app_m2_sch_job where id = 'PRNT-J1'");
	}

	private static JobLogSearchReport loadedLog() throws Exception {
		JobLogSearchReport log = AbstractListUIPagingTest.openJobLog("WPRNT");
		log.refresh();
		// Waits after refresh so the row count below reads the loaded list and not an empty one.
		AbstractListUIPagingTest.waitForLoad(log);
		assertEquals(3, log.getTotalNumber());
		return log;
	}

	@Test
	public void pdfOfTheJobLog() throws Exception {
		byte[] pdf = new PrintJobSwingWorker(loadedLog(), PrintFormatItem.PDF_FORMAT, false).createPdf();
		// A PDF starts with the bytes %PDF. ISO-8859-1 maps each byte to one character, so the
		// four bytes compare as text.
		assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
		String text = new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
		assertTrue(text, text.contains(M2Util.getString("AppTrialUI.JobLog")));
		assertTrue(text, text.contains(M2Util.getString("JobLogSearchReport.NewOpState")));
		assertTrue(text, text.contains("PRNT-J1"));
		assertTrue(text, text.contains("inspector2"));
		// The state column has to be printed as its text from getOperateStateString, not as the
		// stored number.
		assertTrue("states as the table shows them", text.contains(SchUtil.getOperateStateString(SchUtil.OPERATE_STATE_FINISHED)));
	}

	@Test
	public void xlsOfTheJobLog() throws Exception {
		byte[] xls = new PrintJobSwingWorker(loadedLog(), PrintFormatItem.XLS_FORMAT, false).createXls();
		Workbook workbook = Workbook.getWorkbook(new ByteArrayInputStream(xls));
		Sheet sheet = workbook.getSheet(0);
		// The layout is the title in the first cell, the column titles in row 2 and the three log
		// rows in rows 3 to 5, which gives 6 rows. Column 1 holds the job number and column 6 the
		// new state.
		assertEquals(M2Util.getString("AppTrialUI.JobLog"), sheet.getCell(0, 0).getContents());
		assertEquals(M2Util.getString("JobTimeDetailUI.JobNumber"), sheet.getCell(1, 2).getContents());
		assertEquals(6, sheet.getRows());
		int finished = 0;
		for (int row = 3; row < 6; row++) {
			assertEquals("PRNT-J1", sheet.getCell(1, row).getContents());
			if (SchUtil.getOperateStateString(SchUtil.OPERATE_STATE_FINISHED).equals(sheet.getCell(6, row).getContents())) {
				finished++;
			}
		}
		// Of the three transitions, exactly one has to show the finished state's text.
		assertEquals(1, finished);
		workbook.close();
	}
}
