/*
 * Java form of the Measure union: discriminator holds the label of the member in use, and each
 * member's label field sits beside its value field.
 */
package Shapes;

/**
 * The union of the sample IDL module Shapes:
 * union Measure switch (long) { case 1: double meters; case 2: string name; };
 * laid out as the repository reads unions: the discriminator, its default, then for each member
 * its label "_name" and its value.
 */
public class Measure extends jacorb.Orb.Union {
    /**
     * Compared against the member labels _meters and _name to tell which value field is meant.
     */
    public int discriminator;
    public static int defaultLabel = 0;
    public static int _meters = 1;
    public static double meters;
    public static int _name = 2;
    public static String name;
}
