/*
 * Holds the OtherUsersTopResultsItem list returned by ApiInterface.getOtherUsersTopResults. Calls
 * made with an Object argument are narrowed to OtherUsersTopResultsItem before they reach the
 * typed overloads, which hand off to ArrayList. Any other argument type gets a not-found answer
 * instead of a search.
 */
package com.valmerix.model;

import java.util.ArrayList;

public final class OtherUsersTopResults extends ArrayList<OtherUsersTopResultsItem> {
    public boolean contains(OtherUsersTopResultsItem otherUsersTopResultsItem) {
        return super.contains(otherUsersTopResultsItem);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(OtherUsersTopResultsItem otherUsersTopResultsItem) {
        return super.indexOf(otherUsersTopResultsItem);
    }

    public int lastIndexOf(OtherUsersTopResultsItem otherUsersTopResultsItem) {
        return super.lastIndexOf(otherUsersTopResultsItem);
    }

    public final OtherUsersTopResultsItem removeAtIndex(int index) {
        return removeAt(index);
    }

    public OtherUsersTopResultsItem removeAt(int index) {
        return super.remove(index);
    }

    public boolean remove(OtherUsersTopResultsItem otherUsersTopResultsItem) {
        return super.remove(otherUsersTopResultsItem);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof OtherUsersTopResultsItem)) {
            return false;
        }
        return remove((OtherUsersTopResultsItem) obj);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof OtherUsersTopResultsItem) {
            return contains((OtherUsersTopResultsItem) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        // A null or differently typed argument returns -1 without scanning, even when the list
        // stores null elements. A match is found by ArrayList.indexOf, which compares with equals
        // on the argument.
        if (obj instanceof OtherUsersTopResultsItem) {
            return indexOf((OtherUsersTopResultsItem) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof OtherUsersTopResultsItem) {
            return lastIndexOf((OtherUsersTopResultsItem) obj);
        }
        return -1;
    }

    @Override
    public final int size() {
        // size reports through getSize, which reads ArrayList's count, so both always give the
        // same value; for example, three added items give 3 from each.
        return getSize();
    }
}
