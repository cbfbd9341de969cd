/*
 * Helpers over RouteItem lists. The public wrappers pass through to private bodies that find the
 * first item matching a predicate from a start index, or sum each item's getTmcAverageTimeInMs()
 * times 60 over an inclusive index range.
 */
package app.route.util;

import com.tortafen.model.RouteItem;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;

public abstract class RouteTmcUtilsKt {

    public static final double sumTmcTimeSeconds(List<RouteItem> itemList, int start, int end) {
        return sumTmcTimeSecondsInRange(itemList, start, end);
    }

    public static final int indexOfFirstMatch(List<RouteItem> list, int start, Function1<? super RouteItem, Boolean> condition) {
        return indexOfFirstMatchFrom(list, start, condition);
    }

    // Returns -1 when the start index is out of range or nothing matches.
    private static final int indexOfFirstMatchFrom(List<RouteItem> list, int start, Function1<? super RouteItem, Boolean> condition) {
        if (start >= 0 && start < list.size()) {
            int size = list.size();
            // The scan stops at the first hit, so later items are never tested. A start of -1 or
            // list.size() returns -1 without calling condition.
            for (int index = start; index < size; index++) {
                RouteItem routeItem = list.get(index);
                if (condition.invoke(routeItem).booleanValue()) {
                    return index;
                }
            }
        }
        return -1;
    }

    private static final double sumTmcTimeSecondsInRange(List<RouteItem> list, int start, int end) {
        // An end of -1 means up to the last item.
        if (end == -1) {
            end = list.size() - 1;
        }
        // IntRange includes both ends. Start 1 and end 3 over five items adds items 1, 2 and 3; a
        // start past end adds nothing and returns 0.0. An index outside the list makes get throw.
        Iterator<Integer> it = new IntRange(start, end).iterator();
        double total = 0.0d;
        while (it.hasNext()) {
            total += list.get(((IntIterator) it).nextInt()).getTmcAverageTimeInMs() * 60.0;
        }
        return total;
    }
}
