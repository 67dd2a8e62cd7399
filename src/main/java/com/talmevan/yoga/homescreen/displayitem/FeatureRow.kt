package com.talmevan.yoga.homescreen.displayitem

import com.talmevan.yoga.adapter.model.AdapterItem

/**
 * Home list item pairing a label with the drawable shown beside it.
 */
class FeatureRow(val featureText: String, val imageResId: Int) : AdapterItem
