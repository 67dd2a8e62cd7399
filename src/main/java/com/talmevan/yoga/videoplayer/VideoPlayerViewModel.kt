/*
 * Gives the video player screen its identity, placing it under the Home section.
 */
package com.talmevan.yoga.videoplayer

import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId
import sf.BaseViewModel

class VideoPlayerViewModel : BaseViewModel() {

    override val screenInfo: ScreenInfo = ScreenInfo(ScreenName.VideoPlayer, SectionId.Home)

}
