package dev.fenrefen.tols.interfaces;

import java.util.List;

/**
 * 系统数据对象访问管理类
 */
public interface iDAO {
    //*************************
    //操作返回码
    //*************************
    int OPERATE_SUCCESS = 100;//操作成功，返回码
    int OPERATE_FAIL = 101;//操作失败，返回码
    int PARAM_OBJECT_NULL = 102;//对象实例为NULL
    int PARAM_OBJECT_CLASS_INCORRECT = 103;//传参对象类型不符
    /**
     * 71 and 72 match NO_TABLE_ANNOTATION and NO_ID_ANNOTATION in JDAO, so codes compare equal
     * across both interfaces.
     */
    int NO_TABLE_ANNOT = 71;//类不存在数据表映射注释
    int NO_ID_ANNOT = 72;//类记录中没有主键映射字段注释
    int BEAN_FOREIGN_KEY_ERROR = 120;//无法移除数据，存在关联数据
    int EXE_SQL_SYNTAX_ERROR = 121;//SQL语法错误
    int SQL_CONNECTION_TIMEOUT = 122;//SQL连接超时

    //*************************
    //对象状态定义
    //*************************
    int OBJECT_STATE_ACTIVE = 1;//数据处于激活状态
    /**
     * Shares the value 2 with OBJECT_STATUS_DISABLE in JDAO, but here it means deleted rather than
     * disabled.
     */
    int OBJECT_STATE_DELETE = 2;//数据已删除

    //*************************
    //OID定义
    //*************************
    int OID_MIN = 10000000;//OID最小数值
    /**
     * OID_MIN plus OID_LENGTH is 100000000, so valid OIDs run from 10000000 to 99999999.
     */
    int OID_LENGTH = 90000000;//OID可使用长度
    int OID_LONG_MIN = 0;//OID最小数值（长整型）
    int OID_LONG_LENTH = Integer.MAX_VALUE - 1;//OID数值的偏移量

    //*************************
    //对象数据返回定义
    //*************************
    int OBJECT_RECORD_NOTEXIST = 90;//对象不存在
    int OBJECT_RECORD_DELETED = 91;//对象已删除


    /**
     * 新增数据记录
     *
     * @param record       数据对象实例，必须为对应的管理类的对象类型，如果记录已存在，不做更新操作
     * @param ignoredField 是否排除非字段的其他属性的注释，true是，false则没有与字段映射的成员变量会引发异常
     * @return 操作执行结果，使用errorCode定义返回
     */
    int createRecord(Object record, boolean ignoredField);

    /**
     * 根据OID更新数据记录
     *
     * @param record       数据对象实例，必须为对应的管理类的对象类型
     * @param ignoredField 是否排除非字段的其他属性的注释，true是，false则没有与字段映射的成员变量会引发异常
     * @return 操作执行结果，使用errorCode定义返回
     */
    int modifyRecord(Object record, boolean ignoredField);

    /**
     * 删除记录，如果属于逻辑删除时更改数据记录状态，如果不是则删除记录
     *
     * @param oid 数据追踪号
     */
    int deleteRecord(int oid);

    /**
     * 查询所有数据记录
     *
     * @return 数据记录列表
     */
    List getAllRecord();

    /**
     * 根据OID获取对象实例
     *
     * @param oid 数据对象追踪号
     * @return 通过追踪号查询对象
     */
    Object getRecordByID(int oid);
}
