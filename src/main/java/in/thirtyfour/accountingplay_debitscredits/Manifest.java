/*
 * Holds one custom permission name as a string constant in a nested class.
 */
package in.thirtyfour.accountingplay_debitscredits;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="in.thirtyfour.accountingplay_debitscredits.permission.C2D_MESSAGE";
  }
}
