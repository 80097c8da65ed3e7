/*
 * Holds a list of ResponseNewAnalysis values, the same type that
 * ApiInterface.getUserProfileAnalysisNew decodes as a single body. Lookups and removal by Object
 * are final overrides that accept only ResponseNewAnalysis arguments and forward to typed
 * overloads calling ArrayList.
 */
package com.valmerix.model;

import java.util.ArrayList;

public final class ResponseAnalysisK extends ArrayList<ResponseNewAnalysis> {
    public boolean contains(ResponseNewAnalysis responseNewAnalysis) {
        return super.contains(responseNewAnalysis);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(ResponseNewAnalysis responseNewAnalysis) {
        return super.indexOf(responseNewAnalysis);
    }

    public int lastIndexOf(ResponseNewAnalysis responseNewAnalysis) {
        return super.lastIndexOf(responseNewAnalysis);
    }

    public final ResponseNewAnalysis removeAtIndex(int index) {
        return removeAt(index);
    }

    /**
     * With an int argument super.remove selects ArrayList.remove(int), which returns the removed
     * element and shifts later ones left; removing index 2 of a five-element list leaves four, and
     * the old index 3 is now at 2.
     */
    public ResponseNewAnalysis removeAt(int index) {
        return super.remove(index);
    }

    public boolean remove(ResponseNewAnalysis responseNewAnalysis) {
        return super.remove(responseNewAnalysis);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof ResponseNewAnalysis)) {
            return false;
        }
        return remove((ResponseNewAnalysis) obj);
    }

    @Override
    public final boolean contains(Object obj) {
        // A null or non-ResponseNewAnalysis argument answers false here without a search.
        if (obj instanceof ResponseNewAnalysis) {
            return contains((ResponseNewAnalysis) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof ResponseNewAnalysis) {
            return indexOf((ResponseNewAnalysis) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof ResponseNewAnalysis) {
            return lastIndexOf((ResponseNewAnalysis) obj);
        }
        return -1;
    }

    @Override
    public final int size() {
        return getSize();
    }
}
