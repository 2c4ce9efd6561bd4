/*
 * Lists shared result codes that the data-layer methods return, each a fixed int paired with a
 * Chinese message. Callers compare a returned int against value() of a constant, so the number
 * matters more than the constant's name. Range and membership questions go to EnumTool with this
 * enum's class.
 */
package dev.fenrefen.Enums;

import dev.fenrefen.tols.interfaces.EnumFormat;
import dev.fenrefen.tools.EnumTool;

/**
 * 系统公用反馈返回值
 */
public enum GenericReturns implements EnumFormat {
    /**
     * Codes are neither contiguous nor in declaration order: TARGET_NOT_FOUND is -1, others sit in
     * 71-91 and 100-138. jcommon returns JDAO's 100 and 101, which match SUCCESS and
     * FAIL here, so renumbering either breaks that agreement.
     */
    TARGET_NOT_FOUND("未发现目标", -1), SUCCESS("操作成功", 100), FAIL("操作失败", 101), PARAM_IS_NULL("参数为空",
            102), PARAM_CLASS_ERROR("参数对象类型错误", 103), TAG_IS_REPEAT("发现标签重复", 104), OID_IS_REPEAT(
                    "发现ID重复", 105), TAG_IS_EMPTY("标签不能为空", 106), NO_TABLE_ANNOTATION("实体缺失表标注",
                            71), NO_ID_ANNOTATION("实体缺失ID字段标注", 72), NOT_READY_TO_DISABLE("实体未准备好进行失效操作",
                                    75), NO_NEED_TO_ENABLE("实体不需要进行恢复操作", 76), NOT_READY_TO_DELETE(
                                            "实体未准备好进行删除操作", 77), METHOD_NOT_SUPPORTED_YET(
                                                    "方法未实现", 88), OBJECT_NOT_EXIST("实体不存在",
                                                            90), OBJECT_DISABLED("实体已失效", 91), OPERATOR_NOT_READY(
                                                                    "操作工具没有准备好",
                                                                    136), CANNOT_MOVE_UP("不能向前移动了",
                                                                            137), CANNOT_MOVE_DOWN("不能向后移动了", 138);

    /**
     * Assigned once in the constructor, so the empty string and 0 initial values are never seen
     * through label() or value().
     */
    private String lab = "";
    private int csid = 0;

    GenericReturns(String _lab, int _val) {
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
     * This is the only membership test to rely on. The codes have gaps, such as 92 to 99, so a
     * number between the smallest and largest codes need not be a constant.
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
