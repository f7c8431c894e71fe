/*
 * An abstract class with no members; it declares nothing to use.
 */
package chart.data;

public abstract class ChartConstants {
}
