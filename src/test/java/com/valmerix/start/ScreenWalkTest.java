package com.valmerix.start;

import org.robolectric.annotation.Config;

/**
 * The walk from the start on a phone of 360 x 740 dp (steps/walk.txt), by touch: fails on a control or text that is
 * 0 px, off the screen, covered or in the colour of its background, and on a tap that a touch at its centre misses.
 */
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest extends AppStart {
    @Override protected String steps() { return System.getProperty("walk", "steps/walk.txt"); } // -Dwalk: another steps file, checked
    @Override protected boolean check() { return true; }
}
