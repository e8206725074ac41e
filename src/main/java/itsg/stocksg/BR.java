/*
 * Holds data binding field IDs; only _all is defined, with value 0.
 */
package itsg.stocksg;

public class BR {
  public static final int _all = 0;
}
