/*
 * Publishes the home screen state as LiveData, built from a login-state flow that switches between
 * two payloads. Logged-out users get a single state carrying the fetched SKUs. Logged-in users get
 * a state recombined from several database observations, a one-time SKU fetch, and per-program
 * class navigation. Because flatMapLatest is used, each login change cancels the running inner
 * flow before starting the other. Collection starts in init and lasts for the life of
 * viewModelScope.
 */
package com.talmevan.yoga.homescreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dh.ContextUtils
import eh.GetSkusService
import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId
import fh.AuthService
import ih.DatabaseService
import jk.Logger
import kh.ProgressRepository
import kh.ProgressSummary
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import sf.BaseViewModel
import wf.HomeScreenLoaded
import wf.HomeScreenState
import wf.LoggedInHomeData
import wf.SubscriptionInfo
import wf.UserData
import yf.ClassNavigation
import gg.ActiveProgramsFlow

class HomeTabViewModel(
    private val databaseService: DatabaseService,
    private val contextUtils: ContextUtils,
    private val authService: AuthService,
    private val getSkusService: GetSkusService,
) : BaseViewModel() {


    private val progressRepository = ProgressRepository.create()

    private val _homeData = MutableLiveData<HomeScreenState>()
    val homeData: LiveData<HomeScreenState> = _homeData

    /**
     * Collection suspends inside this coroutine until viewModelScope is cancelled, so getData
     * never returns while the view model is alive.
     */
    init {
        viewModelScope.launch {
            getData()
        }
    }

    private val screenInfo = ScreenInfo(ScreenName.Home, SectionId.Home)

    override fun screenInfo() = screenInfo

    private suspend fun getData() {
        Logger.info("Fetching content for home screen.")
        // flatMapLatest cancels the previous inner flow on each login change, so stale logged-in
        // data stops arriving after logout.
        authService.isLoggedIn().flatMapLatest { isLoggedIn ->
            if (isLoggedIn) {
                Logger.info("user logged in, fetching logged in content for home screen.")
                homeLoggedInDataFlow()
            } else {
                Logger.info("user logged out, fetching static content for home screen.")
                // The transform lambda suspends, so this fetch completes before the logged-out
                // flow exists and the state waits on it.
                val subscriptions = getSkusService.fetchSkus()
                flow<HomeScreenState> {
                    emit(HomeScreenLoaded(true, subscriptions))
                }
            }
        }.collect {
            // viewModelScope runs on the main dispatcher, so assigning value directly satisfies
            // LiveData's main-thread rule.
            _homeData.value = it
        }
    }

    /**
     * Find the correct navigation options for selected program class.
     */
    private fun navigationFor(
        summary: ProgressSummary,
        classIndex: Int,
    ): ClassNavigation? {

        // No classes, no navigation
        if (summary.classes.isEmpty())
            // A null result makes the caller skip this program entirely.
            return null

        // If class is first class of the program, we won't have a previous class
        if (classIndex == 0) {
            // With a single class, getOrNull(1) yields null, so a one-class program gets neither
            // previous nor next.
            return ClassNavigation(
                classIndexSelected = classIndex,
                previousClass = null,
                selectedClass = summary.classes[0],
                nextClass = summary.classes.getOrNull(1),
                programInfo = summary
            )
        }

        // If class is within bounds (any middle class) compute options
        if (classIndex >= 1 && classIndex <= (summary.classes.size - 2)) {
            // For five classes this branch covers indices 1 to 3; index 2 gives previous 1 and
            // next 3.
            return ClassNavigation(
                classIndexSelected = classIndex,
                previousClass = summary.classes[classIndex - 1],
                selectedClass = summary.classes[classIndex],
                nextClass = summary.classes[classIndex + 1],
                programInfo = summary
            )
        }

        // If class is last class of the program, we won't have a next class
        if (classIndex == (summary.classes.size - 1)) {
            // For five classes, index 4 gives previous 3 and no next. A one-class program never
            // reaches here, because index 0 was handled earlier, so classIndex - 1 stays
            // non-negative.
            return ClassNavigation(
                classIndexSelected = classIndex,
                previousClass = summary.classes[classIndex - 1],
                selectedClass = summary.classes[classIndex],
                nextClass = null,
                programInfo = summary
            )
        }

        // Index out of range: log it and fall back to the first class
        analytics().logEvent(
            "invalidClassIndexFromBackend",
            mapOf(
                "classIndexRequested" to classIndex,
                "programId" to summary.program.programId
            )
        )
        // Reached for indices such as -1 or 5 with five classes. The raw requested index is kept
        // in classIndexSelected, while the selected class is the first.
        return ClassNavigation(
            classIndexSelected = classIndex,
            previousClass = null,
            selectedClass = summary.classes[0],
            nextClass = summary.classes.getOrNull(1),
            programInfo = summary
        )
    }

    private fun homeLoggedInDataFlow(): Flow<LoggedInHomeData> {

        // combine emits only after all five sources have emitted once, and filterNotNull holds
        // everything back until a progress record exists.
        val userDataFlow = combine(
            databaseService.observeProgressRecord("HomeTab").filterNotNull(),
            databaseService.observeTotalPoints(),
            databaseService.observeDaysCompleted(),
            databaseService.observeStreak(),
            ActiveProgramsFlow.observe(databaseService),
        ) { progress, points, days, streak, activePrograms ->
            UserData(progress, points, days, streak, activePrograms)
        }

        // The SKU flow emits once; combine reuses that latest value on later subscription or
        // class-index changes.
        val otherDataFlow = combine(
            databaseService.observeSubscription(),
            databaseService.observeActiveClassIndex(),
            flow {
                emit(getSkusService.fetchSkus())
            }
        ) { sub, classIndex, skus ->
            SubscriptionInfo(sub, classIndex, skus)
        }

        // Runs again on every upstream emission, so navigation is recomputed from the repository
        // each time.
        return combine(userDataFlow, otherDataFlow) { user, extra ->
            // Collect navigation options for active programs
            val allProgramData = mutableListOf<ClassNavigation>()
            for (program in user.programs) {
                // Programs whose summary lookup returns null are silently left out of the list.
                progressRepository.getSummary(program.activeProgram.programId)?.let {
                    val navigation = navigationFor(
                        summary = it,
                        classIndex = program.activeProgram.programClassIndex
                    )
                    if (navigation != null) {
                        allProgramData.add(navigation)
                    }
                }
            }

            LoggedInHomeData(
                progress = user.progress,
                points = user.points,
                daysCompleted = user.days,
                streak = user.streak,
                subscription = extra.subscription,
                programs = allProgramData,
                classIndex = extra.classIndex,
                skus = extra.skus,
            )
        }
    }

    fun addKriyaPointsForAppFeedback() {
        // Fire-and-forget; the caller does not wait for the points to be written.
        backgroundScope().launch {
            databaseService.addKriyaPoints(3)
        }
    }
}
