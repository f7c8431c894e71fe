/*
 * An empty abstract class with no members; it only gives other classes a common base type.
 */
package com.app.base.utils;

public abstract class BaseUtils {
}
