package dev.fenrefen.tols.data.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体类代表数据表的字段名
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JDBColumn
{
    /**
     * 字段名称，默认会直接采用与实体类同名的字段名称
     */
    String fieldName() default "";
}
