/*
 * Gives the Kriya store screen its identity, placing it under the Home section.
 */
package com.talmevan.yoga.unlock

import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId
import sf.BaseViewModel

class KriyaStoreViewModel : BaseViewModel() {
    override val screenInfo = ScreenInfo(ScreenName.KriyaStore, SectionId.Home)
}
