/*
 * Marker interface with no members, so it adds no behavior.
 */
package com.app.base.interfaces

interface IOptionalInterface
