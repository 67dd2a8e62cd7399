/*
 * Supplies BaseViewModel with screen info that files ScreenName.EditGoal under SectionId.Home and
 * adds nothing else.
 */
package com.talmevan.yoga.goal

import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId
import sf.BaseViewModel

class EditGoalViewModel : BaseViewModel() {
    override val screenInfo =
        ScreenInfo(ScreenName.EditGoal, SectionId.Home)
}
