/*
 * Work-center list whose entries come from SchUtil.findMyWorkCenters.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.sch.SchUtil;
import bb.gui.ServerActionException;

import java.util.Collection;

public class MyWorkCenterList extends AbstractWorkCenterList
{
   
	public MyWorkCenterList()
	{
		super();
	}
    
    @Override
    public Collection<WorkCenterBasicVO> findWorkCenters() throws ServerActionException
    {
        // Any ServerActionException from the lookup propagates to the caller.
        return SchUtil.findMyWorkCenters();
    }
}
