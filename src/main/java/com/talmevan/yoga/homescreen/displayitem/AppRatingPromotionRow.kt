package com.talmevan.yoga.homescreen.displayitem

import com.talmevan.yoga.adapter.model.AdapterItem

/**
 * Home list item for the app rating card.
 */
class AppRatingPromotionRow(val subscribed: Boolean) : AdapterItem
