/*
 * Supplies BaseViewModel with screen info pairing ScreenName.Debug with SectionId.Debug and adds
 * nothing else.
 */
package com.talmevan.yoga.debug

import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId
import sf.BaseViewModel

class DebugViewModel : BaseViewModel() {
    override val screenInfo = ScreenInfo(ScreenName.Debug, SectionId.Debug)
}
