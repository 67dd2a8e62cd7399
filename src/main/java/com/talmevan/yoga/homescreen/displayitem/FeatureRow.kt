package com.talmevan.yoga.homescreen.displayitem

import com.talmevan.yoga.adapter.model.AdapterItem

/**
 * Home list item pairing a label with a fixed integer value.
 */
class FeatureRow(val featureText: String, val featureValue: Int) : AdapterItem
