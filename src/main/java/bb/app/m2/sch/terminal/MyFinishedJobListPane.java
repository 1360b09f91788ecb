/*
 * Lists the user's finished jobs for the work center selected in a shared work-center list. The
 * selection is read each time findJobs runs, so results follow the current selection; no single
 * selection yields null.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.gui.ServerActionException;

import java.util.Collection;
import java.util.Map;

import twaver.Element;

public class MyFinishedJobListPane extends AbstractJobListPane
{
    private AbstractWorkCenterList wcList = null;

    public MyFinishedJobListPane(JobConsoleUI consoleUI, AbstractWorkCenterList wcList)
    {
        super(consoleUI);
        this.wcList = wcList;
    }

    private WorkCenterBasicVO getSelectedWorkCenter()
    {
        // Exactly one selected element is required; zero or several selections return null.
        if (wcList.getDataBox().getSelectionModel().size() == 1)
        {
            Element selectedWorkCenterElement = wcList.getDataBox().getSelectionModel().lastElement();
            // The selected element's user object must be a WorkCenterBasicVO, or the cast fails.
            WorkCenterBasicVO wcVO = (WorkCenterBasicVO) selectedWorkCenterElement.getUserObject();
            return wcVO;
        }
        return null;
    }

    @Override
    public Collection<Map> findJobs() throws ServerActionException
    {
        WorkCenterBasicVO vo = getSelectedWorkCenter();
        if (vo != null)
        {
            return SchUtil.findMyFinishedJobs(vo.getID());
        }
        // Returned when no single work center is selected.
        return null;
    }

	@Override
	public String getNoDataString()
	{
		return M2Util.getString("MyFinishedJobListPane.NoData");
	}
}
