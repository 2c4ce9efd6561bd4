/*
 * Lets a record be restored or destroyed by its int OID, with both returning int codes, and lists
 * deleted records.
 */
package dev.fenrefen.tols.interfaces;

import java.util.List;

/**
 * 数据回溯接口，所有中间数据需要支持数据回溯的，需要实现此接口
 *
 */
public interface iBeanRevert {
    public static final int CANT_REVERT = 771;// 对象无法还原
    public static final int CANT_DESTROY = 772;// 对象无法销毁

    // 数据回溯
    public int revertBean(int beanOID);

    // 数据销毁
    public int destroyBean(int beanOID);

    // 获取已删除队列
    public List getDeleted();
}
