/*
 * Links an enum constant to an int code and a text label.
 */
package dev.fenrefen.tols.interfaces;

/**
 * 枚举映射接口，方便系统映射数值和枚举对象的对应关系
 */
public interface EnumFormat {
    int value();

    String label();

    boolean isEnumValue(int value);

    int getMinValue();

    int getMaxValue();
}
