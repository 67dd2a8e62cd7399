/*
 * Supplies BaseViewModel with screen info that files ScreenName.RedeemCoupon under
 * SectionId.Profile and adds nothing else.
 */
package com.talmevan.yoga.coupon

import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId
import sf.BaseViewModel

class RedeemCouponViewModel : BaseViewModel() {
    override val screenInfo = ScreenInfo(ScreenName.RedeemCoupon, SectionId.Profile)
}
