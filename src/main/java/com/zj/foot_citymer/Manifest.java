/*
 * Holds one permission name string in a nested permission class.
 */
package com.zj.foot_citymer;

public final class Manifest
{
  public static final class permission
  {
    public static final String GetuiService = "getui.permission.GetuiService";
  }
}
