/*
 * Fields map one to one onto the IDL members, in order.
 */
package Shapes;

/**
 * The struct of the sample IDL module Shapes: struct Point { long x; long y; string label; };
 */
public class Point extends jacorb.Orb.Struct {
    public int x;
    public int y;
    public String label;
}
