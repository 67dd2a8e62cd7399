package com.talmevan.yoga.homescreen.displayitem

import com.talmevan.yoga.adapter.model.AdapterItem

/**
 * Home list item for badge progress: the row shows only when first is above 0; second is the class count.
 */
class BadgesRow(val first: Int, val second: Int) : AdapterItem
