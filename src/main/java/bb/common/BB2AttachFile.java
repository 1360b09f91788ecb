package bb.common;

import java.io.Serializable;

/**
 * A file attached to a mail: its name and content.
 */
public class BB2AttachFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String filename;
	private byte[] file;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public byte[] getFile() {
		return file;
	}

	public void setFile(byte[] file) {
		// Stores the array passed in, not a copy; writing into it afterwards changes the
		// attachment.
		this.file = file;
	}
}
