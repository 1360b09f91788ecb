/*
 * Gathers what one notice needs: addresses, subject, text, attachments and identifying numbers,
 * all set through plain properties with no checks. Only attach starts non-null, as an empty list,
 * so callers can add files through getAttach() without first creating a list.
 */
package bb.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A notice mail about a document: sender, receivers, subject, text and attachments.
 */
public class BB2Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderNumber;
	private String messageNumber;
	private String validateCode;
	private boolean needReply;
	private String sendFrom;
	/**
	 * The setter keeps the array it is given and the getter returns that same array. Changes a
	 * caller makes to the array after setSentTo therefore show up in the notice.
	 */
	private String[] sentTo;
	private String hostName;
	private String subject;
	private String noticeText;
	/**
	 * setAttach replaces this starting list. Passing null makes getAttach return null, and adding
	 * through it then throws NullPointerException.
	 */
	private ArrayList<BB2AttachFile> attach = new ArrayList<BB2AttachFile>();

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getMessageNumber() {
		return messageNumber;
	}

	public void setMessageNumber(String messageNumber) {
		this.messageNumber = messageNumber;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

	public boolean isNeedReply() {
		return needReply;
	}

	public void setNeedReply(boolean needReply) {
		this.needReply = needReply;
	}

	public String getSendFrom() {
		return sendFrom;
	}

	public void setSendFrom(String sendFrom) {
		this.sendFrom = sendFrom;
	}

	/** The receivers' e-mail addresses. */
	public String[] getSentTo() {
		return sentTo;
	}

	public void setSentTo(String[] sentTo) {
		this.sentTo = sentTo;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getNoticeText() {
		return noticeText;
	}

	public void setNoticeText(String noticeText) {
		this.noticeText = noticeText;
	}

	public ArrayList<BB2AttachFile> getAttach() {
		return attach;
	}

	public void setAttach(ArrayList<BB2AttachFile> attach) {
		this.attach = attach;
	}
}
