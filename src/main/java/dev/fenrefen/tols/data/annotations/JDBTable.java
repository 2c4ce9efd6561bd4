package dev.fenrefen.tols.data.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体类代表数据表
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface JDBTable
{
    /**
     * 数据表名称，默认会直接采用与实体类同名的数据表格
     */
    String tableName() default "";
}
