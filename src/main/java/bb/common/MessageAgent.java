package bb.common;

import java.io.Serializable;

/**
 * A notice sent inside the program: subject, text and the receivers (user names).
 */
public class MessageAgent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subject;
	private String context;
	private String receivers;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getReceivers() {
		return receivers;
	}

	public void setReceivers(String receivers) {
		this.receivers = receivers;
	}
}
