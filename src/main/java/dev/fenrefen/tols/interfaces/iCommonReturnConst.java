package dev.fenrefen.tols.interfaces;

/**
 * 对象操作返回常量
 * <p/>
 * 用于提供一些通用的操作返回值
 *
 */
public interface iCommonReturnConst {
    public static final int BEAN_NONEED_REVERT = 999;// 无需还原
    public static final int BEAN_CANT_DELETE = 998;// 无法删除
    public static final int BEAN_TAG_REPEAT = 997;// 标识重复
    public static final int BEAN_CANT_DESTROY = 996;// 对象无法销毁
    public static final int BEAN_TYPE_ERROR = 995;// 数据结构异常
    /**
     * SUCCESS is 100, the same value as OPERATE_SUCCESS in iDAO and JDAO; the failure codes here
     * count down from 999.
     */
    public static final int SUCCESS = 100;// 对象操作成功
    public static final int INSUFFICIENT_PERMISSIONS = 994;// 权限不足
}
