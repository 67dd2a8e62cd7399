package com.talmevan.yoga.homescreen.displayitem

import com.talmevan.yoga.adapter.model.AdapterItem

/**
 * Home list item for badge progress: the row shows only when badgeCount is above 0.
 */
class BadgesRow(val badgeCount: Int, val classCount: Int) : AdapterItem
