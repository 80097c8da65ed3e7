/*
 * Orders ActiveSubscription objects by end date, ascending, using the end-date value's own
 * compareTo.
 */
package com.valmerix.datamodels;

import java.util.Comparator;

public class sortByDate implements Comparator<ActiveSubscription> {
    @Override
    public int compare(ActiveSubscription subscription, ActiveSubscription otherSubscription) {

        return subscription.getEndDate().compareTo(otherSubscription.getEndDate());
    }
}
