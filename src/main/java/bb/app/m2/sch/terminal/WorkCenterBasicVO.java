package bb.app.m2.sch.terminal;

import java.io.Serializable;

/**
 * A work center as the terminal lists it: id, description, whether it is a group, and how many
 * jobs it has today, overdue and in the future.
 */
public class WorkCenterBasicVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String description;
	private boolean group;
	/**
	 * The counts are ints, so they read 0 until they are set.
	 */
	private int jobTodayCount;
	private int jobOverdueCount;
	private int jobFutureCount;

	/**
	 * The accessors are getID and setID, so bean introspection names the property "ID", not "id".
	 */
	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public int getJobTodayCount() {
		return jobTodayCount;
	}

	public void setJobTodayCount(int jobTodayCount) {
		this.jobTodayCount = jobTodayCount;
	}

	public int getJobOverdueCount() {
		return jobOverdueCount;
	}

	public void setJobOverdueCount(int jobOverdueCount) {
		this.jobOverdueCount = jobOverdueCount;
	}

	public int getJobFutureCount() {
		return jobFutureCount;
	}

	public void setJobFutureCount(int jobFutureCount) {
		this.jobFutureCount = jobFutureCount;
	}
}
