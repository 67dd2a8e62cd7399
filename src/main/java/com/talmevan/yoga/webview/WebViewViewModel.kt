/*
 * Gives the web view screen its identity, placing it under the Home section.
 */
package com.talmevan.yoga.webview

import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId
import sf.BaseViewModel

class WebViewViewModel : BaseViewModel() {
    override val screenInfo = ScreenInfo(ScreenName.WebView, SectionId.Home)
}
