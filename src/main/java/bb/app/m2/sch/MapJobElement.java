/*
 * Draws one scheduled job as a small custom-drawn node that follows its work center on the
 * monitoring map. The constructor sets fixed label, border and message-balloon styling.
 * setJobRefreshVO then applies the state of each refresh: fill color from the scheduled state,
 * shape and gradient from the operate state, and a balloon showing either run time and progress or
 * a pause mark. computeRunningPercent stores the progress in runPercent, which both the balloon
 * and getToolTipText read. The element ID is the job ID, so refreshes can find the node by that
 * ID.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2TimeFactory;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.awt.Color;
import java.math.BigInteger;
import java.util.Date;

import twaver.Follower;

public class MapJobElement extends Follower {
	/**
	 * 对应作业的刷新数据
	 */
	private JobUpdatedInfoVO vo = null;
	
	private int size = 14;
	public MapJobElement(JobUpdatedInfoVO vo) {
		super(vo.getJobID());
		this.vo = vo;
		// Must run before the outline color below, which darkens the fill color that this call
		// sets.
		setJobRefreshVO(vo);
		
		putLabelFont(SchUtil.FONT_SMALL);
		putLabelPosition(2);
		
		putCustomDraw(true);
		putCustomDrawFill(true);
		
		setSize(size, size);
		putCustomDrawOutlineColor(getCustomDrawFillColor().darker());
		putCustomDrawAntialias(true);
		putCustomDrawOutline(false);
		
		putLabelHighlightable(false);
		
		putBorderColor(SchUtil.SELECTED_COLOR);
		putBorderInsets(1);
		putBorderStroke("solid.3");
		
		putMessageBackground(new Color(0, 204, 204));
		putMessageBorderColor(Color.white);
		putMessageTail(6);
		putMessageFont(SchUtil.FONT_DEFAULT);
		putMessageShownOnTop(true);
		putMessageShadowVisible(true);
		putMessageArc(4);
		putMessagePosition(11);
		// Depends on setSize having run first: with size 14 the balloon is raised by 7 pixels.
		putMessageYOffset(-getHeight() / 2);
		putMessageXOffset(-1);

	}

	
	/**
	 * Last computed progress, from 0 to 100; it stays 0 until a running refresh gets count and
	 * start data from the server.
	 */
	private int runPercent = 0;
	/**
	 * 获得当前运行的百分比
	 */
	public int getRunningPercent() {
		return runPercent;
	}

	
	public void setJobRefreshVO(JobUpdatedInfoVO vo) {
		this.vo = vo;
		Color fillColor = null;
		
		//根据排程状态修改颜色
		fillColor = SchUtil.getScheduledStateColor(vo.getScheduledState());
		
		//根据操作状态调整形状和梯度
		putCustomDrawGradient(false);
		putCustomDrawGradientFactory(13);
		// The operate state picks the shape, and only the running and unmatched states turn on the
		// gradient that was switched off just above.
		if (isFinished()) {
			putCustomDrawShapeFactory(2);
		} else if (isStopped()) {
			putCustomDrawShapeFactory(9);
		} else if (isRunning()) {
			putCustomDrawShapeFactory(1);
			
			putCustomDrawGradient(true);
		} else {
			putCustomDrawShapeFactory(15);

			putCustomDrawGradient(true);
		}


		putCustomDrawFillColor(fillColor);
		// The gradient runs from the fill color to a variant of it made brighter twice.
		putCustomDrawGradientColor(fillColor.brighter().brighter());
		
		
		
		//根据运行时间和计划时间，调整message的展示
		//如果超时，显示为红色
		
		putMessageBackground(new Color(0, 204, 204));
		
		
		// The balloon background is reset to its normal color just above on every refresh, so an
		// element that was overtime turns back once it no longer is.
		int operateState = vo.getOperateState();
		Date lastBeginTime = vo.getLastBeginTime();
		long usedTime = vo.getUsedTime();
		
		if (operateState == SchUtil.OPERATE_STATE_RUNNING) {
			if (lastBeginTime != null) {
				long currentRunTime = 0;
				Object[] countAndTotalStart = null;
				try {
					// The server returns the number of open starts and the sum of their start
					// times. On a ServerActionException the array stays null, so no open time is
					// added and the percent keeps its previous value.
					countAndTotalStart = SchUtil.getCountAndStart(vo.getJobID());
					if (countAndTotalStart != null && countAndTotalStart.length == 2) {
						BigInteger count = (BigInteger)countAndTotalStart[0];
						long totalStartTime = (Long)countAndTotalStart[1];
						
						long millSecond = BB2TimeFactory.getBB2Time().getTime();
						// Sum of (now - start) over every open start: two starts at 1000 and 3000
						// with now at 5000 give 5000*2 - 4000 = 6000, which is 4000 + 2000.
						currentRunTime = millSecond * count.longValue() - totalStartTime;
					}
				} catch (ServerActionException e) {
					ClientUtil.showException(e);
				}
				
				long totalRuntime = currentRunTime + usedTime;
				
				//计算百分比
				computeRunningPercent(countAndTotalStart);
				// computeRunningPercent reads the clock again, so its figure can differ slightly
				// from totalRuntime.
				int percent = runPercent;
				
				// runPercent is capped at 100, so overtime means exactly 100.
				boolean overtime = percent >= 100;
				if (overtime) {
					putMessageBackground(Color.red);
				}
			
				//处理job的运行时间，job的计划运行时间（jobTime单位为分钟，需要换成毫秒），百分比，显示为n行的字符串；
				long jobTimeMillSeconds = vo.getJobTime() * 60 * 1000;
				String content = generateMessageContent(totalRuntime, percent, jobTimeMillSeconds);
				
				putMessageContent(content);
				addAttachment("map_job_state_attachment");
			}
		} else {
			// Any of the three stopped states shows a pause mark; every other non-running state
			// removes the balloon.
			if (operateState == SchUtil.OPERATE_STATE_STOPPED || operateState == SchUtil.OPERATE_STATE_STOPPEDFORQUALITY || operateState == SchUtil.OPERATE_STATE_STOPPEDFORSHORT) {
				//显示||
				putMessageContent("||");
				addAttachment("map_job_state_attachment");
			} else {
				removeAttachment("map_job_state_attachment");
			}
		}
		
	}
	
	/**
	 * Adds the current open run time to vo.getUsedTime() and stores that total as a share of the
	 * planned job time, in whole percent capped at 100. Example: 30 used minutes (1,800,000 ms)
	 * with no open start against a 60-minute job (3,600,000 ms) gives 50. A null array leaves
	 * runPercent unchanged, and an array of any other length counts no open time.
	 */
	public void computeRunningPercent(Object[] countAndTotalStart) {
		if (countAndTotalStart == null) {
			return;
		}
		
		//当前运行时间=【服务器当前时间】*count-【startTime总和】，服务器当前时间通过BB2Time获得
		long currentRunTime = 0;
		if (countAndTotalStart.length == 2) {
			BigInteger count = (BigInteger)countAndTotalStart[0];
			long totalStartTime = (Long)countAndTotalStart[1];
			
			long millSecond = BB2TimeFactory.getBB2Time().getTime();
			currentRunTime = millSecond * count.longValue() - totalStartTime;
		}
		
		//job的运行时间=已运行时间+当前运行时间
		long totalUsedTime = vo.getUsedTime();
		totalUsedTime += currentRunTime;
		
		
		//runPercent = 100*runningTime / jobTime (注意两者单位都是毫秒）
		long jobTime = vo.getJobTime() * 60 * 1000;
		// Float division: a zero job time with positive use gives infinity, which casts to
		// Integer.MAX_VALUE and is capped to 100; zero over zero gives NaN, which casts to 0.
		runPercent = (int)((float)totalUsedTime / (float)jobTime * 100f);
		runPercent = runPercent > 100 ? 100 : runPercent; 
	}
	
	
	
	/**
	 * Builds the balloon HTML. One cell holds an employee image. The other holds the last employee
	 * ID, with -name appended when a name is set, but only if the ID is not blank; then total run
	 * time, planned time and percent, each on its own line.
	 */
	private String generateMessageContent(long totalRuntime, int percent, long jobTimeMillSeconds) {
		String content = "<html><table><tr><td>";
		
		// The image is resolved from the class path so the img tag gets a URL it can load.
		String path = this.getClass().getResource("/bb/app/m2/sch/images/employee.png").toString();
		content += "<img width=50 height=50 src=\"" + path + "\"/>";
		
		content += "</td><td>";
		
		if (vo.getLastEmployeeID() != null && !vo.getLastEmployeeID().trim().isEmpty()) {
			content += vo.getLastEmployeeID();
			if (vo.getLastEmployeeName() != null) {
				content += "-" + vo.getLastEmployeeName();
			}
			
			content += "<br>";
		}
		
		
		
		content += SchUtil.getTimeClockString(totalRuntime);
		content += "<br>" + SchUtil.getTimeClockString(jobTimeMillSeconds);
		content += "<br>" + percent + "%";
		
		content += "</td></tr></table>";
		
		return content;
	}
	
	private boolean isFinished() {
		return vo.getOperateState() == SchUtil.OPERATE_STATE_FINISHED;
	}
	
	private boolean isStopped() {
		return vo.getOperateState() == SchUtil.OPERATE_STATE_STOPPED;
	}

	private boolean isRunning() {
		return vo.getOperateState() == SchUtil.OPERATE_STATE_RUNNING;
	}

	
    /**
     * Lists planned time, both states, last operator, last begin time, used time, progress and
     * comments as HTML lines. Progress is the last value from computeRunningPercent and is not
     * recomputed here.
     */
    @Override
	public String getToolTipText() {
    	
    	String tip = "<html>";
    	
		tip += M2Util.getString("MapJobElement.JobScheduledTime") + SchUtil.getTimeClockString(vo.getJobTime() * 60 * 1000);

		tip += "<br>" + M2Util.getString("MapJobElement.ScheduledState") + SchUtil.getScheduledStateString(vo.getScheduledState());

		tip += "<br>" + M2Util.getString("MapJobElement.OperateState") + SchUtil.getOperateStateString(vo.getOperateState());
		
		tip += "<br>" + M2Util.getString("MapJobElement.LastOperator");
		if (vo.getLastEmployeeID() != null && !vo.getLastEmployeeID().trim().isEmpty()) {
			tip += vo.getLastEmployeeID();
			if (vo.getLastEmployeeName() != null && !vo.getLastEmployeeName().trim().isEmpty()) {
				tip += " - " + vo.getLastEmployeeName();
			}
		}
		
		tip += "<br>" + M2Util.getString("MapJobElement.LastBeginTime") + SchUtil.getTimeString(vo.getLastBeginTime());

		tip += "<br>" + M2Util.getString("MapJobElement.TotalUsedTime") +SchUtil.getTimeClockString(vo.getUsedTime());
		

		tip += "<br>" + M2Util.getString("MapJobElement.ProgressPercent") + getRunningPercent() + "%";
		tip += "<br>" + M2Util.getString("MapJobElement.Comments") + (vo.getComments() == null ? "" : vo.getComments());
    	
		return tip;
	}
}
