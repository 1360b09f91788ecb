/*
 * Lists finished jobs of the work center selected in a shared work-center list, re-reading the
 * selection on each findJobs call. It returns null unless exactly one center is selected and
 * reuses MyFinishedJobListPane's no-data text.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.gui.ServerActionException;

import java.util.Collection;
import java.util.Map;

import twaver.Element;

public class MyWorkCenterFinishedJobListPane extends AbstractJobListPane
{
    private AbstractWorkCenterList wcList = null;

    public MyWorkCenterFinishedJobListPane(JobConsoleUI consoleUI, AbstractWorkCenterList wcList)
    {
        super(consoleUI);
        this.wcList = wcList;
    }

    private WorkCenterBasicVO getSelectedWorkCenter()
    {
        // Zero or several selected elements mean no work center, so findJobs returns null.
        if (wcList.getDataBox().getSelectionModel().size() == 1)
        {
            Element selectedWorkCenterElement = wcList.getDataBox().getSelectionModel().lastElement();
            // Requires the element's user object to be a WorkCenterBasicVO.
            WorkCenterBasicVO wcVO = (WorkCenterBasicVO) selectedWorkCenterElement.getUserObject();
            return wcVO;
        }
        return null;
    }

    @Override
    public Collection<Map> findJobs() throws ServerActionException
    {
        WorkCenterBasicVO wcVO = getSelectedWorkCenter();
        if (wcVO != null)
        {
            return SchUtil.findWorkCenterFinishedJobs(wcVO.getID());
        }
        return null;
    }

    @Override
    public String getNoDataString()
    {
        // Uses the same message key as MyFinishedJobListPane.
        return M2Util.getString("MyFinishedJobListPane.NoData");
    }
}
