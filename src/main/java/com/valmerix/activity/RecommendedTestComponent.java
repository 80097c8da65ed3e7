/*
 * Component contract that HiltRecommendedTestActivityBase calls once to inject
 * RecommendedTestActivity.
 */
package com.valmerix.activity;

public interface RecommendedTestComponent {
    void inject(RecommendedTestActivity recommendedTestActivity);
}
