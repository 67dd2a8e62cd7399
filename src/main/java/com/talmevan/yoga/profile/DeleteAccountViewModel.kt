/*
 * Supplies fixed screen info for the delete-account screen, tagged with the DeleteAccount screen
 * name and Profile section.
 */
package com.talmevan.yoga.profile

import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId
import sf.BaseViewModel

class DeleteAccountViewModel: BaseViewModel() {

    private val screenInfo: ScreenInfo =
        ScreenInfo(ScreenName.DeleteAccount, SectionId.Profile)

    override fun getScreenInfo(): ScreenInfo {
        return screenInfo
    }

}
