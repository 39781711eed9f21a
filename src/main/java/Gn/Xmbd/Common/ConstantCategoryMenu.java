/*
 * Declares an empty class that has no fields or methods.
 */
package Gn.Xmbd.Common;

public class ConstantCategoryMenu {
}
