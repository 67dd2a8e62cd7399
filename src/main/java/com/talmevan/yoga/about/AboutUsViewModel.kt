/*
 * Supplies BaseViewModel with screen info pairing ScreenName.AboutUs with SectionId.About and adds
 * nothing else.
 */
package com.talmevan.yoga.about

import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId
import sf.BaseViewModel

class AboutUsViewModel : BaseViewModel() {
    override val screenInfo = ScreenInfo(ScreenName.AboutUs, SectionId.About)
}
