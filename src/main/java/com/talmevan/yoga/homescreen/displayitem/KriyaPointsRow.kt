package com.talmevan.yoga.homescreen.displayitem

import com.talmevan.yoga.adapter.model.AdapterItem

/**
 * Home list item holding the user's kriya point count.
 */
class KriyaPointsRow(val count: Int) : AdapterItem
