package dev.fenrefen.tols.interfaces;

/**
 * 通用数据访问对象定义接口
 *
 */
public interface JDAO {
    int OPERATE_SUCCESS = 100;//操作成功，返回码
    int OPERATE_FAIL = 101;//操作失败，返回码
    int PARAM_OBJECT_NULL = 102;//对象实例为NULL
    int PARAM_OBJECT_CLASS_INCORRECT = 103;//传参对象类型不符
    int TAG_REPEAT = 104;//名称重复
    int OID_REPEAT = 105;//OID重复

    int NO_TABLE_ANNOTATION = 71;//类不存在数据表注释（JDBTable）
    int NO_ID_ANNOTATION = 72;//类不存在主键注释（JDBId）
    int NOT_READY_TO_DISABLE = 75;//未达到禁用条件
    int NO_NEED_TO_ENABLE = 76;//无需使能
    int NOT_READY_TO_DELETE = 77;//未达到可删除条件

    int BEAN_FOREIGN_KEY_ERROR = 120;//无法移除数据，存在关联数据
    int EXE_SQL_SYNTAX_ERROR = 121;//SQL语法错误
    int SQL_CONNECTION_TIMEOUT = 122;//SQL连接超时

    int TRUE = 1;
    int FALSE = 0;

    int OBJECT_STATUS_ACTIVE = 1;//数据处于激活状态
    int OBJECT_STATUS_DISABLE = 2;//数据处于禁用状态

    /**
     * With OID_LENGTH the range runs 10000000 to 99999999, so every int OID has exactly eight
     * digits.
     */
    int OID_MIN = 10000000;//OID最小数值
    int OID_LENGTH = 90000000;//OID可使用长度
    int OID_LONG_MIN = 0;//OID最小数值（长整型）
    /**
     * Equals 2147483646; added to OID_LONG_MIN of 0 it stays within int range.
     */
    int OID_LONG_LENTH = Integer.MAX_VALUE - 1;//OID数值的偏移量

    int OBJECT_NOTEXIST = 90;//对象不存在
    int OBJECT_DISABLED = 91;//对象处于禁用状态

    public String getBaseTable();//获取数据存储数据表名称

    public String getBaseId();//获取数据表主键名称

    /**
     * Returns a long, unlike the int result codes of every other operation here.
     */
    long save(Object o);//保存数据

    int update(Object o);//更新数据

    int disable(Object o);//禁用数据

    int enable(Object o);//启用数据

    int delete(Object o);//移除数据

    Object get(Object o);//获取对象包含的索引对象

    int check(Object o);//判断对象是否已存在

    Class getEntityClass();//获取实体类类类型
}
