/*
 * Gives the unlock options screen its identity, placing it under the Home section.
 */
package com.talmevan.yoga.unlock

import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId
import sf.BaseViewModel

class UnlockOptionsViewModel : BaseViewModel() {
    override val screenInfo = ScreenInfo(ScreenName.UnlockOptions, SectionId.Home)
}
