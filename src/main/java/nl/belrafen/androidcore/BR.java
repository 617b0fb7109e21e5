/*
 * Integer ids of binding variables, on which the mapper and BaseBindingImpl switch.
 */
package nl.belrafen.androidcore;

public class BR {
  public static final int _all = 0;

  public static final int lifecycle = 1;

  public static final int vm = 2;
}
