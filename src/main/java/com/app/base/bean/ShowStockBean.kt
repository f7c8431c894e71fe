/*
 * Holds one shared top-level ShowNameCodeBean instance for callers to reuse.
 */
package com.app.base.bean

val showNameCodeBean: ShowNameCodeBean = ShowNameCodeBean()
