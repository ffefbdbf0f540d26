/*
 * Inherits all of its tab text color and size transition behaviour from the library superclass.
 */
package com.evdanix.ai_class.ui_new.report.view

class ColorTransitionBuilder internal constructor() : com.shizhefei.view.indicator.transition.OnTransitionTextListener()
