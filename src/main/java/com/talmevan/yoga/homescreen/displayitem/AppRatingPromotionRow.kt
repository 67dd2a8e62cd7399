package com.talmevan.yoga.homescreen.displayitem

import com.talmevan.yoga.adapter.model.AdapterItem

/**
 * Home list item for the app rating card; enabled is true for a subscribed user.
 */
class AppRatingPromotionRow(val enabled: Boolean) : AdapterItem
