/*
 * Pairs turning an object into a string with rebuilding an object from one.
 */
package dev.fenrefen.tols.interfaces;

/**
 * 数据转换接口
 */
public interface iBeanDesp {
    public String transBean();

    public Object revertBean(String _beanData);
}
