/*
 * Sorts a Vector of Pattern objects in place with a recursive quicksort that partitions around the
 * middle element.
 */
package fr.fenlevo.koala.xml.xsl.util;

import fr.fenlevo.koala.xml.xsl.Pattern;

import java.util.Vector;

public class QSortPattern {

    void QuickSort(Vector theElement, int min, int max) {
        int l,r;
        l=min;
        r=max;
        if(r>l){
            Pattern pivot = (Pattern)theElement.elementAt((min+max)/2);
            // Only compareTo results of exactly 1 and -1 steer the scans: items giving 1 move
            // left, so the order runs from those comparing greater to those comparing lesser, and
            // any other value acts as equal.
            while (l<=r) {
                while ((l<max) && (((Pattern)theElement.elementAt(l)).compareTo(pivot) == 1)) l++;
                while ((r>min) && (((Pattern)theElement.elementAt(r)).compareTo(pivot) == -1))  r--;
                if (l<=r) {
                    swap(theElement,l,r);
                    l++;
                    r--;
                }
            }
            if(min<r) QuickSort(theElement,min,r);
            if(l<max) QuickSort(theElement,l,max);
        }
    }

    public void sort (Vector theElement) {
	// An empty or single-element vector gives max no greater than min, so nothing moves.
	QuickSort(theElement,0,theElement.size()-1);
    }

    private void swap(Vector theElement, int a, int b) {
        Pattern t = (Pattern)theElement.elementAt(a);
        theElement.setElementAt(theElement.elementAt(b),a);
        theElement.setElementAt(t,b);
    }
}
