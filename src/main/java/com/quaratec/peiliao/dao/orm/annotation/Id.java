/*
 * Runtime-retained marker placed on an entity field to make it the mapped table's id column.
 */
package com.quaratec.peiliao.dao.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    /**
     * Default is field name
     */
    String column() default "";
}
