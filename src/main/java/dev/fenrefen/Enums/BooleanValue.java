/*
 * Maps true and false to the codes 1 and 0, each with a display label, and hands range and
 * membership checks to EnumTool with this enum's class.
 */
package dev.fenrefen.Enums;

import dev.fenrefen.tols.interfaces.EnumFormat;
import dev.fenrefen.tools.EnumTool;

public enum BooleanValue implements EnumFormat {
    TRUE("True", 1), FALSE("False", 0);
    private String lab = "";
    private int csid = 0;

    BooleanValue(String _lab, int _val) {
        this.lab = _lab;
        this.csid = _val;
    }

    public int value() {
        return csid;
    }

    public String label() {
        return lab;
    }

    /**
     * Takes a plain int, so codes read back from storage can be tested without first converting
     * them to a constant.
     */
    public boolean isEnumValue(int val) {
        return EnumTool.isEnumValue(this.getClass(), val);
    }

    public int getMinValue() {
        return EnumTool.getEnumMinValue(this.getClass());
    }

    public int getMaxValue() {
        return EnumTool.getEnumMaxValue(this.getClass());
    }
}
