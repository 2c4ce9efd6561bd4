/*
 * Exposes an object's int OID, name and int state.
 */
package dev.fenrefen.tols.interfaces;

/**
 * 所有Web应用的数据对象必须实现该接口
 * <p/>
 * 基本属性为最可能的数据实体基本属性
 */
public interface iBean {
    public int getOID();

    public String getName();

    public int getState();
}
