/*
 * Lists future jobs of the work center selected in a shared work-center list, read fresh on each
 * findJobs call. Without exactly one selection findJobs returns null.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.gui.ServerActionException;

import java.util.Collection;
import java.util.Map;

import twaver.Element;

public class MyWorkCenterFutureJobListPane extends AbstractJobListPane
{
    private AbstractWorkCenterList wcList = null;
    public MyWorkCenterFutureJobListPane(JobConsoleUI consoleUI, AbstractWorkCenterList wcList)
    {
        super(consoleUI);
        this.wcList = wcList;
    }
    
    private WorkCenterBasicVO getSelectedWorkCenter()
    {
        // Only a single selection counts; otherwise null is returned.
        if(wcList.getDataBox().getSelectionModel().size() == 1)
        {
            Element selectedWorkCenterElement = wcList.getDataBox().getSelectionModel().lastElement();
            WorkCenterBasicVO wcVO = (WorkCenterBasicVO)selectedWorkCenterElement.getUserObject();
            return wcVO;
        }
        return null;
    }

    @Override
    public Collection<Map> findJobs() throws ServerActionException
    {
        WorkCenterBasicVO vo = getSelectedWorkCenter();
        if(vo != null)
        {
            return SchUtil.findWorkCenterFutureJobs(vo.getID());
        }
        return null;
    }
    
	@Override
	public String getNoDataString()
	{
		// The empty-list text comes from the MyWorkCenterOverdueJobListPane key.
		return M2Util.getString("MyWorkCenterOverdueJobListPane.NoData");
	}
}
