package dev.fenrefen.tols.data.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体类代表数据表主键，采用实体类的属性对应数据元组的主键字段
 * <p>
 * 使用该注解必须保证主键名称在类名和数据表字段名中都保持一致
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JDBId
{

}
