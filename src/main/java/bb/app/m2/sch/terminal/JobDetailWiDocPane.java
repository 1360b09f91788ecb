/*
 * Panel that shows a work-instruction sequence's pictures as a centered, wrapping row of
 * JobDocButtons, or a centered white "no data" label when there are none. Each setVO call discards
 * the old content and rebuilds it.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.common.WorkInstructionPictureVO;
import bb.common.WorkInstructionSequenceVO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JobDetailWiDocPane extends JPanel
{

	public JobDetailWiDocPane()
	{
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	public void setVO(WorkInstructionSequenceVO seqVo){
		// Clears earlier content so repeated calls do not pile up buttons.
		this.removeAll();
		// A null VO, a null picture set and an empty set all lead to the placeholder.
		if (seqVo == null || seqVo.getWorkInstructionPictures() == null || seqVo.getWorkInstructionPictures().size() <= 0 ){
			this.setLayout(new BorderLayout());
			JLabel lbNoData = new JLabel(M2Util.getString("JobDetailWiDocPane.NoData"));
			lbNoData.setHorizontalAlignment(SwingConstants.CENTER);
			lbNoData.setOpaque(true);
			lbNoData.setBackground(Color.white); 
			this.add(lbNoData, BorderLayout.CENTER);
		}
		else{
			Set<WorkInstructionPictureVO> pics = seqVo.getWorkInstructionPictures();
			this.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			// Buttons appear in the set's iteration order.
			for (WorkInstructionPictureVO pic : pics){
				JobDocButton docButton = new JobDocButton(pic);
				this.add(docButton);
			}
		}
		// Needed after swapping children and layout so the visible panel lays out and redraws.
		this.revalidate();
		this.repaint();
	}
}
