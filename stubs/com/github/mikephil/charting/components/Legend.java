// Stand-in for MPAndroidChart's components.Legend: the key of the data sets' colours and labels.
package com.github.mikephil.charting.components;

/**
 * Has no form or alignment settings, unlike MPAndroidChart's Legend.
 */
public class Legend extends ComponentBase {
}
