/*
 * Reads a field's value by name through reflection, searching the object's class first and then
 * each superclass in turn. getField wraps getFieldOrThrow: it turns a missing or inaccessible
 * field into a printed stack trace and a null result.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.common;

import java.lang.reflect.Field;

public final class Reflect {
    /**
     * 获取指定对象的指定属性
     *
     * @param object    该属性所在的对象实例
     * @param fieldName 属性名称
     * @param <T>       属性类型，
     * @return 属性值
     */
    public static <T> T getField(Object object, String fieldName) {
        try {
            return getFieldOrThrow(object, fieldName);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Null is also returned when the field exists but holds null, so callers cannot tell the
        // two cases apart.
        return null;
    }

    /**
     * 获取指定对象的指定属性,属性查不到时抛出异常
     *
     * @param object    该属性所在的对象实例
     * @param fieldName 属性名称，会沿父类逐级查找
     * @param <T>       属性类型，
     * @return 属性值
     */
    public static <T> T getFieldOrThrow(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Class<?> targetClass = object.getClass();
        Field specifiedField = null;
        // Example: a field declared only in a parent class is not found on the first pass, the
        // search steps up one level, and the second pass finds it; a name found nowhere steps past
        // Object to null and ends in NoSuchFieldException.
        while (specifiedField == null) {
            try {
                specifiedField = targetClass.getDeclaredField(fieldName);
                specifiedField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                targetClass = targetClass.getSuperclass();
            }
            if (targetClass == null) {
                throw new NoSuchFieldException();
            }
        }
        specifiedField.setAccessible(true);
        // The cast is unchecked, so a wrong T only fails with ClassCastException where the caller
        // uses the result.
        return (T) specifiedField.get(object);
    }
}
