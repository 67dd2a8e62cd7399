/*
 * Supplies BaseViewModel with screen info pairing ScreenName.Credits with SectionId.About and adds
 * nothing else.
 */
package com.talmevan.yoga.about

import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId
import sf.BaseViewModel

class CreditsViewModel : BaseViewModel() {
    override val screenInfo = ScreenInfo(ScreenName.Credits, SectionId.About)
}
