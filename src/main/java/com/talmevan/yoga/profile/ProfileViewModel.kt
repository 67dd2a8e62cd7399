/*
 * Builds the profile screen's state and publishes it through LiveData. Loading starts as soon as
 * the view model is created. A coroutine follows the login flag and switches to a fresh stream on
 * each change. While logged in, it combines four database streams into a ProfileState with login
 * text, progress, badge and point counts and display name. When logged out, it emits a single
 * logged-out state.
 */
package com.talmevan.yoga.profile

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talmevan.yoga.R
import dh.ContextUtils
import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId
import fg.ProfileState
import fh.AuthService
import fh.LoginInfo
import ih.DatabaseService
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import lh.Flags
import qg.ProgressChecks
import sf.BaseViewModel

class ProfileViewModel(
    private var authService: AuthService,
    private var databaseService: DatabaseService,
    private var contextUtils: ContextUtils
) : BaseViewModel() {

    private val screenInfo: ScreenInfo =
        ScreenInfo(ScreenName.Profile, SectionId.Profile)

    /**
     * Only loadProfile writes this; observers read it through the read-only state below.
     */
    private val stateLiveData = MutableLiveData<ProfileState>()
    val state: LiveData<ProfileState> = stateLiveData

    /**
     * Runs during construction, so it relies on stateLiveData being initialized by the
     * declarations above this block.
     */
    init {
        loadProfile()
    }

    /**
     * Returns an empty string for null. Otherwise it builds a localized prefix, a space, then
     * either "Facebook" or the login name, with a null name becoming empty. Because start is taken
     * after the space, a 12-character prefix gives start 13 and only the appended name is italic.
     */
    private fun formatLoginText(loginInfo: LoginInfo?): CharSequence {
        val text: SpannableStringBuilder
        if (loginInfo == null) {
            return ""
        }
        val context = contextUtils.context
        if (loginInfo.isFacebook) {
            val fb = context.getString(R.string.logged_in_with)
            text = SpannableStringBuilder(fb).append(" ")
            val start = text.length
            val styleSpan =
                StyleSpan(Typeface.ITALIC)
            text.append("Facebook")
            text.setSpan(styleSpan, start, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            val email: String = loginInfo.name ?: ""
            val youAre = context.getString(R.string.logged_in_as)
            text = SpannableStringBuilder(youAre).append(" ")
            val start = text.length
            val styleSpan =
                StyleSpan(Typeface.ITALIC)
            text.append(email)
            text.setSpan(styleSpan, start, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun loadProfile() {
        viewModelScope.launch {
            authService.loggedIn
                .flatMapLatest { loggedIn ->
                    if (loggedIn) {
                        // Requires login info to be present once loggedIn is true; the !! throws
                        // otherwise.
                        val loginInfo = authService.getLoginInfo()!!

                        // Emits nothing until all four streams have produced a value, then emits
                        // again on any change. Badge and point errors fall back to 0 instead of
                        // ending the stream.
                        combine(
                            databaseService.observeProgress("Profile"),
                            databaseService.observeUser(),
                            databaseService.observeBadgeCount().catch { emit(0) },
                            databaseService.observePointCount().catch { emit(0) }
                        ) { progress, user, badgeCount, pointCount ->
                            ProfileState(
                                loggedIn = true,
                                loginInfo = formatLoginText(loginInfo).toString(),
                                meditationDone = ProgressChecks.isDone(progress),
                                nightlyRemindersEnabled = Flags.enabled(),
                                badges = badgeCount,
                                points = pointCount,
                                displayName = contextUtils.getDisplayName(user?.name),
                            )
                        }
                    } else {
                        // After logout the screen gets a logged-out state in place of the last
                        // logged-in one.
                        flow { emit(ProfileState(loggedIn = false)) }
                    }
                }
                .collectLatest { state ->
                    state?.let { stateLiveData.value = it }
                }
        }
    }


    override fun getScreenInfo(): ScreenInfo {
        return screenInfo
    }
}
