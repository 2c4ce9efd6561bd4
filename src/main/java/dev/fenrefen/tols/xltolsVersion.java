/*
 * Prints the library's name and version lines to standard output.
 */
package dev.fenrefen.tols;

public class xltolsVersion {
	public static void version() {
		System.out.println("XLTOLS 2.0");
		System.out.println("XLTOLS 2.0.2：增加XmlBean工具，支持自动化并精简的JAVABEAN-XML互相转换");
	}
}
