/*
 * Overrides BaseViewModel with Unknown screen and section values, and answers getIsLoading from a
 * private flag that starts false.
 */
package com.talmevan.yoga.homescreen

import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId
import sf.BaseViewModel

class HomeContainerViewModel :BaseViewModel(){

    override val screenInfo: ScreenInfo = ScreenInfo(ScreenName.Unknown, SectionId.Unknown)

    private var loading = false

    override fun getIsLoading(): Boolean {
        return loading
    }
}
