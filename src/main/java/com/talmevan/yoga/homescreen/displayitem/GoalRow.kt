package com.talmevan.yoga.homescreen.displayitem

import com.talmevan.yoga.adapter.model.AdapterItem

/**
 * Home list item for the weekly goal: minValue is the goal in days, maxValue the days done.
 */
class GoalRow(val minValue: Int, val maxValue: Int) : AdapterItem
