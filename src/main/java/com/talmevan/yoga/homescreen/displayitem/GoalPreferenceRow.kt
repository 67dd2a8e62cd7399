package com.talmevan.yoga.homescreen.displayitem

import com.talmevan.yoga.adapter.model.AdapterItem

/**
 * Home list item with no data, drawn as the weekly goal question.
 */
class GoalPreferenceRow : AdapterItem
