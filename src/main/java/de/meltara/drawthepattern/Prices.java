/*
 * Static, non-final price values for extending the preview and tips.
 */
package de.meltara.drawthepattern;

public class Prices
{
  public static int EXTEND_PREVIEW_PRICE = 50;

  public static int TIP_PRICE_DEFAULT = 30;
}
