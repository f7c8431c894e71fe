/*
 * An empty abstract supertype with no fields or methods, giving subclasses only a shared base
 * type.
 */
package com.app.base.bean;

public abstract class BaseBean {
}
