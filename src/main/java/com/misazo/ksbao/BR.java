/*
 * Fixed integer ids for bindable properties, mirrored by InnerBrLookup's reverse table.
 */
package com.misazo.ksbao;

public class BR {
  public static final int _all = 0;

  public static final int itemData = 1;

  public static final int title = 2;
}
