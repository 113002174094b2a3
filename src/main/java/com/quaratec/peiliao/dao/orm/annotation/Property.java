package com.quaratec.peiliao.dao.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies the mapped column for a persistent property or field.
 * If no Property annotation is specified, the default values apply.
 * <p/>
 * Example:
 * <p/>
 * Simple Column Mapping:
 * <p/>
 * <pre>
 * &#064;Property(column="PRICE")
 * private float price;
 * </pre>
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Property {

    /**
     * Default is field name
     */
    String column() default "";
    
    /**
     * Default is column defaultValue
     */
    String defaultValue() default "";
}
