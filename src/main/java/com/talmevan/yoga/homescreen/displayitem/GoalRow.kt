package com.talmevan.yoga.homescreen.displayitem

import com.talmevan.yoga.adapter.model.AdapterItem

/**
 * Home list item for the weekly goal: daysGoal is the goal in days, daysCompleted the days done.
 */
class GoalRow(val daysGoal: Int, val daysCompleted: Int) : AdapterItem
