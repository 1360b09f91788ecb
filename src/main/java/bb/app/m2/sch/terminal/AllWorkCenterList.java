/*
 * Work-centre list loaded by calling SchUtil.findWorkCenters with false.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.sch.SchUtil;
import bb.gui.ServerActionException;

import java.util.Collection;

public class AllWorkCenterList extends AbstractWorkCenterList {

	public AllWorkCenterList() {
		super();
	}

	@Override
	public Collection<WorkCenterBasicVO> findWorkCenters()
			throws ServerActionException {
		return SchUtil.findWorkCenters(false);
	}

}
