/*
 * Orders PageInfo objects by ascending position; e.g. positions 2 and 5 compare as -3.
 */
package reader;

import java.util.Comparator;

final class PageInfoComparator implements Comparator {
    @Override
    public final int compare(Object object, Object object1) {
        PageInfo lhs = (PageInfo)object;
        PageInfo rhs = (PageInfo)object1;
        return lhs.position - rhs.position;
    }
}
