/*
 * Holds the id of the single raw resource, common_loading, as a static field.
 */
package com.app.base;

public final class R$raw {
  public static int common_loading = 2131755008;
  
  private R$raw() {}
}
