// Stand-in for MPAndroidChart's components.Description: a text drawn in the chart's corner (the code only turns it off).
package com.github.mikephil.charting.components;

/**
 * Has no text or position, unlike MPAndroidChart's Description.
 */
public class Description extends ComponentBase {
}
