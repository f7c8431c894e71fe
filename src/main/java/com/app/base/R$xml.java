/*
 * Holds the ids of two xml resources, file_paths and network_security_config, as static fields.
 */
package com.app.base;

public final class R$xml {
  public static int file_paths = 2132017152;
  
  public static int network_security_config = 2132017153;
  
  private R$xml() {}
}
