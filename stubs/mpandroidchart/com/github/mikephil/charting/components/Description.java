// Stand-in for MPAndroidChart (not served by any registry) for this build.
package com.github.mikephil.charting.components;

/** The chart's description text; empty here, so only its enabled flag matters. */
public class Description extends ComponentBase {
}
