package bb.common;

import java.io.Serializable;

/**
 * One record read for an import: the parsed data, its line number (ii) and the error found, if any.
 */
public class ImportDataVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ii;
	private Object data;
	private String errorMsg;

	public int getIi() {
		return ii;
	}

	public void setIi(int ii) {
		this.ii = ii;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
