/*
 * Encodes an entity's enabled and disabled states as 1 and 2, each with a label, and hands range
 * and membership checks to EnumTool.
 */
package dev.fenrefen.Enums;

import dev.fenrefen.tols.interfaces.EnumFormat;
import dev.fenrefen.tools.EnumTool;

public enum ObjectStatus implements EnumFormat {
    OBJECT_ENABLE("有效", 1), OBJECT_DISABLE("失效", 2);
    private String lab = "";
    private int csid = 0;

    ObjectStatus(String _lab, int _val) {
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
     * No constant uses 0, so a stored 0 fails this check.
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
