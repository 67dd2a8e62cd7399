package com.talmevan.yoga.homescreen.displayitem

import com.talmevan.yoga.adapter.model.AdapterItem

/**
 * Home list item holding the number of classes completed.
 */
class TotalClassesRow(val count: Int) : AdapterItem
