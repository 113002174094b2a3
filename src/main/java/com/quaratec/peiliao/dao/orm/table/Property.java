/*
 * Converts one entity field to and from a SQLite column by reflection for TxDb. putValue reads the
 * field and writes it into ContentValues under the column name. setValue reads the column from a
 * cursor by index and assigns it back. isSupported is the filter TableInfo uses to decide which
 * fields get a Property at all.
 */
package com.quaratec.peiliao.dao.orm.table;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

/**
 * One mapped column: the entity field, its column name, its type and its default value.
 * Booleans are stored as the text "true"/"false"; any other text reads back as false.
 */
public class Property {

    private String fieldName;
    private String column;
    private String defaultValue;
    /**
     * setValue picks the cursor getter from this declared type, not from what the column actually
     * holds.
     */
    private Class<?> dataType;
    private Field field;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Class<?> getDataType() {
        return dataType;
    }

    public void setDataType(Class<?> dataType) {
        this.dataType = dataType;
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
        // Makes private fields readable and writable. getValue, putValue and setValue depend on
        // this having run, and a null field throws here.
        field.setAccessible(true);
    }

    /**
     * Whether a field of this type can be stored in one column.
     */
    public static boolean isSupported(Class<?> type) {
        // Compares exact classes: char, Character, enums, Date and arrays give false, so TableInfo
        // skips such fields.
        return type == String.class || type == int.class || type == Integer.class || type == long.class
                || type == Long.class || type == short.class || type == Short.class || type == byte.class
                || type == Byte.class || type == double.class || type == Double.class || type == float.class
                || type == Float.class || type == boolean.class || type == Boolean.class;
    }

    public Object getValue(Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            // Wraps the checked reflection error in an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts this column's value of the entity into values.
     */
    public void putValue(ContentValues values, Object entity) {
        Object value = getValue(entity);
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, value.toString());
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            // Integer, Long, Short and Byte are stored as INTEGER through longValue.
            values.put(column, ((Number) value).longValue());
        } else {
            // Strings, and any other type that reaches here, are stored through toString.
            values.put(column, value.toString());
        }
    }

    /**
     * Sets the field from the cursor's column at index. NULL leaves the field as it is.
     */
    public void setValue(Object entity, Cursor cursor, int index) {
        if (cursor.isNull(index)) {
            return;
        }
        Class<?> t = dataType;
        Object value;
        if (t == String.class) {
            value = cursor.getString(index);
        } else if (t == int.class || t == Integer.class) {
            value = cursor.getInt(index);
        } else if (t == long.class || t == Long.class) {
            value = cursor.getLong(index);
        } else if (t == short.class || t == Short.class) {
            value = cursor.getShort(index);
        } else if (t == byte.class || t == Byte.class) {
            // Read as an int and narrowed, so a stored 300 comes back as 44.
            value = (byte) cursor.getInt(index);
        } else if (t == double.class || t == Double.class) {
            value = cursor.getDouble(index);
        } else if (t == float.class || t == Float.class) {
            value = cursor.getFloat(index);
        } else if (t == boolean.class || t == Boolean.class) {
            // "true" in any case, or "1", gives true; "false", "0", "yes" and any other text give
            // false. An integer column holding 1 also reads as true, because getString returns
            // "1".
            value = "true".equalsIgnoreCase(cursor.getString(index)) || "1".equals(cursor.getString(index));
        } else {
            // Types outside isSupported leave the field untouched.
            return;
        }
        try {
            // field.set unboxes the value for primitive fields; each branch above produces the
            // boxed type matching the field.
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
