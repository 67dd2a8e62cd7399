/*
 * Home-list item carrying a single tip string, which can be reassigned.
 */
package com.talmevan.yoga.homescreen.displayitem

import com.talmevan.yoga.adapter.model.AdapterItem

class TipRow(var tip: String) : AdapterItem
