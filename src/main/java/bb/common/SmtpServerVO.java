/*
 * Carries mail server connection settings as plain fields. It overrides neither equals nor
 * uniqueStr, so instances compare by identity and uniqueStr returns only the class name.
 */
package bb.common;

import java.io.Serializable;

/**
 * The company's mail server settings.
 */
public class SmtpServerVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * host has no default and stays null until setHost is called.
	 */
	private String host;
	/**
	 * Defaults to 25, the standard SMTP port, until setPort is called.
	 */
	private int port = 25;
	private String userName;
	private String password;
	private String sendFrom;
	private String displayName;
	private String serverType;
	private String comments;
	/**
	 * The three flags are primitive booleans that start false. A new object therefore asks for
	 * neither authentication nor TLS, and useSystemEmail is off.
	 */
	private boolean requireAuth;
	private boolean requireTls;
	private boolean useSystemEmail;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSendFrom() {
		return sendFrom;
	}

	public void setSendFrom(String sendFrom) {
		this.sendFrom = sendFrom;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getServerType() {
		return serverType;
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public boolean isRequireAuth() {
		return requireAuth;
	}

	public void setRequireAuth(boolean requireAuth) {
		this.requireAuth = requireAuth;
	}

	public boolean isRequireTls() {
		return requireTls;
	}

	public void setRequireTls(boolean requireTls) {
		this.requireTls = requireTls;
	}

	public boolean isUseSystemEmail() {
		return useSystemEmail;
	}

	public void setUseSystemEmail(boolean useSystemEmail) {
		this.useSystemEmail = useSystemEmail;
	}
}
