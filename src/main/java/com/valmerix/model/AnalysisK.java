/*
 * Holds the AnalysisItem list that ApiInterface.getUserProfileAnalysis decodes. The ArrayList
 * methods taking Object are overridden as final. Each checks the argument's type and forwards to a
 * typed overload, which calls the ArrayList original, and size goes through getSize the same way.
 */
package com.valmerix.model;

import java.util.ArrayList;

public final class AnalysisK extends ArrayList<AnalysisItem> {
    public boolean contains(AnalysisItem analysisItem) {
        return super.contains(analysisItem);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(AnalysisItem analysisItem) {
        return super.indexOf(analysisItem);
    }

    public int lastIndexOf(AnalysisItem analysisItem) {
        return super.lastIndexOf(analysisItem);
    }

    public final AnalysisItem removeAtIndex(int index) {
        return removeAt(index);
    }

    /**
     * super.remove(index) picks ArrayList.remove(int), so an index outside 0 to size minus 1
     * throws IndexOutOfBoundsException; removeAtIndex only forwards here.
     */
    public AnalysisItem removeAt(int index) {
        return super.remove(index);
    }

    public boolean remove(AnalysisItem analysisItem) {
        return super.remove(analysisItem);
    }

    @Override
    public final boolean remove(Object obj) {
        // instanceof is false for null, so remove(null) returns false and leaves any null element
        // in place.
        if (!(obj instanceof AnalysisItem)) {
            return false;
        }
        return remove((AnalysisItem) obj);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof AnalysisItem) {
            return contains((AnalysisItem) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof AnalysisItem) {
            return indexOf((AnalysisItem) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof AnalysisItem) {
            return lastIndexOf((AnalysisItem) obj);
        }
        return -1;
    }

    @Override
    public final int size() {
        return getSize();
    }
}
