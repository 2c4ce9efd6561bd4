package dev.fenrefen.tols.interfaces;

/**
 * 支持，添加、维护时的信息检查
 *
 */
public interface iBeanCheckable {
    // 当为维护数据，且数据中包含OID时，检查数据是否存在
    public boolean checkBean(Object _comparedBean);
}
