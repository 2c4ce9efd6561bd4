/*
 * Checked exception that pairs its message with an integer code fixed at construction and read
 * back through getCode.
 */
package dev.fenrefen.tols.xml;

/**
 * 工具库的受检异常，携带一个返回码（如 dbReturn 的 58xx）
 */
public class xException extends Exception {
	private int code = 0;

	public xException(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
