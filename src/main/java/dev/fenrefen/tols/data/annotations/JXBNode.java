/*
 * Marks a class with a runtime-readable annotation that carries one string setting.
 */
package dev.fenrefen.tols.data.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体类的XML转换 ，默认会采用与属性同名的元素
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface JXBNode
{

    /**
     * Held as a string, not a boolean, and defaults to "false".
     */
    String deepConvert() default "false" ;
}
