/*
 * Loads one yoga class for a detail screen and, after a video is watched, updates the stored
 * viewing progress, the program position, Google Fit and badges. The class and program ids come
 * from the saved state, and getData loads the class at creation and publishes it with the sign-in
 * state through classState. handleVideoViewSuccess runs on scope and loads the class again if
 * getData has not finished. It then lets handleVideoViewData add the viewed time to the progress
 * record and decide whether the class counts as completed. Only a completed view goes on to
 * compute badges and publish a VideoViewResult, which clearCompletion resets to null.
 * googleFitManager and badgesManager are lateinit and must be assigned before
 * handleVideoViewSuccess runs.
 */
package com.talmevan.yoga.yogaclass

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import auth.AuthService
import badges.BadgesManager
import base.BaseViewModel
import com.talmevan.yoga.activity.YogaActivity
import com.calvora.firebase.dataObjects.FYogaClass
import database.DatabaseService
import googlefit.GoogleFitManager
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.ErrorLogger
import model.ClassState
import model.GoalConfig
import progress.ClassProgressUpdater
import records.RecordUtils
import repository.ClassRepository
import repository.ProgramRepository
import screens.ScreenInfo
import screens.ScreenName
import screens.SectionId
import stats.ProgramProgress
import stats.ProgressRecord
import stats.VideoViewInfo
import stats.VideoViewResult
import util.ContextUtils

class ClassDetailsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private var databaseService: DatabaseService,
    private var contextUtils: ContextUtils,
    private var authService: AuthService,
    private val context: Context
) : BaseViewModel() {

    /**
     * A missing key gives 0, and for programId handleVideoViewData reads 0 as "not inside a
     * program".
     */
    private val classId = savedStateHandle.get<Int>("classIdKey") ?: 0
    private val programId = savedStateHandle.get<Int>("programIdKey") ?: 0

    /**
     * Assigned asynchronously by getData, so the getters below throw if called before that
     * coroutine has finished.
     */
    private lateinit var yogaClass: FYogaClass

    override fun getQueryParams() = queryParams.value

    override fun getAnalyticsScreen() = analyticsScreen

    lateinit var googleFitManager: GoogleFitManager
    lateinit var badgesManager: BadgesManager

    private val analyticsScreen = ScreenInfo(ScreenName.ClassDetails, SectionId.Class)
    private val queryParams = lazy {
        mapOf("classId" to classId, "programId" to programId)
    }
    private val classRepository = ClassRepository.getInstance()
    private val programRepository = ProgramRepository.getInstance()
    /**
     * Created only on the first completed view, the first time handleVideoViewData touches it.
     */
    private val videoPosition by lazy { VideoPositionProvider.create(context) }

    private val mutableClassState = MutableLiveData<ClassState>()
    val classState: LiveData<ClassState> = mutableClassState

    private val mutableVideoViewResult = MutableLiveData<VideoViewResult>()
    val videoViewResult: LiveData<VideoViewResult> = mutableVideoViewResult

    init {
        getData()
    }

    /**
     * Returns the first position whose classId matches, or -1 when no class matches.
     */
    private fun findClassIndex(classes: List<FYogaClass>, classId: Int): Int {
        classes.forEachIndexed { index, aClass ->
            if (aClass.classId == classId) return index
        }
        return -1
    }

    private suspend fun handleVideoViewData(
        videoViewInfo: VideoViewInfo,
        progressRecord: ProgressRecord
    ): Boolean {
        analytics.logEvent(
            event = "VideoViewed",
            properties = mapOf(
                "ClassName" to yogaClass.name,
                "ViewTimeSeconds" to videoViewInfo.duration
            )
        )
        var minutes = progressRecord.minutes
        val totalSeconds = progressRecord.totalSeconds + videoViewInfo.duration
        var seconds = progressRecord.seconds + videoViewInfo.duration
        var extraMinutes = 0
        // Every 60 accumulated seconds moves one unit into minutes, and the remainder stays in
        // seconds. For example, 50 stored plus a 130-second view gives 180, so minutes gains 3
        // and seconds becomes 0.
        if (seconds >= 60) {
            minutes += seconds / 60
            extraMinutes = seconds / 60
            seconds %= 60
        }
        progressRecord.totalSeconds = totalSeconds
        progressRecord.minutes = minutes
        progressRecord.seconds = seconds
        // Holds only the minutes carried over by this view, not the stored total.
        videoViewInfo.extraMinutes = extraMinutes
        videoViewInfo.classId = yogaClass.classId
        // The check is strict, so a view exactly at the minimum does not count as completed.
        if (videoViewInfo.viewedSeconds > GoalConfig.minimumViewSeconds()) {
            var programName: String? = null
            if (programId != 0) {
                // The !! throws if the program is missing, and the catch in handleVideoViewSuccess
                // then logs the error.
                val programClasses = programRepository.getProgramClasses(programId)!!
                val currentClassIndex = findClassIndex(programClasses.classes, yogaClass.classId) + 1
                // Wraps back to the first class after the last one. With 5 classes, a class at
                // index 4 gives 5 % 5 = 0. A class not found gives -1 + 1 = 0, so the program
                // restarts.
                val nextClassIndex = currentClassIndex % programClasses.classes.size
                ClassProgressUpdater.update(databaseService, programId, nextClassIndex)
                programName = programClasses.program.programName
            }
            videoPosition.setVideoFileName(yogaClass.videoFileName)
            RecordUtils.saveVideoViewInfo(videoViewInfo)
            analytics.logEvent(
                "ClassCompleted", mapOf(
                    "ClassName" to yogaClass.name,
                    "ProgramName" to programName.orEmpty()
                )
            )
            RecordUtils.saveProgress(progressRecord)
            return true
        }
        // Progress is saved on both paths, so watched time builds up even when the view is too
        // short to complete the class.
        RecordUtils.saveProgress(progressRecord)
        return false
    }

    /*----- Google Fit ------*/
    private fun sendGoogleFitActivity(videoViewInfo: VideoViewInfo, activity: YogaActivity) {
        // Only views longer than 45 seconds are sent, and only while Google Fit reports a
        // connection.
        if (googleFitManager.isConnected() && videoViewInfo.duration > 45) {
            val title = "${yogaClass.name} class with Track Yoga"
            val endTime = videoViewInfo.endTime
            // Duration is in seconds and is scaled to the millisecond scale of endTime. A
            // 600-second view starts 600000 before endTime.
            val startTime = endTime - videoViewInfo.duration * 1000
            val activityInfo = GoogleFitManager.ActivityInfo(title, startTime, endTime)
            googleFitManager.sendActivity(activityInfo, activity)
        }
    }

    fun handleVideoViewSuccess(
        videoViewInfo: VideoViewInfo,
        activity: YogaActivity
    ) {
        scope.launch {
            try {
                val progressRecord = databaseService.getProgressRecord()!!
                // Covers a call made before the getData coroutine has assigned yogaClass.
                if (!this@ClassDetailsViewModel::yogaClass.isInitialized) {
                    yogaClass = classRepository.getYogaClass(classId)
                }
                sendGoogleFitActivity(videoViewInfo, activity)
                // An incomplete view stops here, so no badges are computed and no result is
                // published.
                if (!handleVideoViewData(videoViewInfo, progressRecord)) {
                    return@launch
                }
                val completedClassesArray = databaseService.getCompletedClasses()
                val allClassesArray = databaseService.getAllClasses()
                val completedClassCount = completedClassesArray.size
                val badges = badgesManager.computeBadges(completedClassesArray, allClassesArray)
                val badgeCount = badgesManager.getBadgeCount(completedClassCount)
                val programProgress = ProgramProgress(badgeCount, badges = badges.toList())
                mutableVideoViewResult.value =
                    VideoViewResult(videoViewInfo, programProgress = programProgress)
            } catch (ex: Throwable) {
                ErrorLogger.log(ex, "userStatsErrorClassActivity")
                analytics.logError(
                    "userStatsErrorClassActivity", mapOf(
                        "classId" to classId,
                        "programId" to programId,
                        "error" to (ex.message ?: "")
                    )
                )
            }
        }
    }

    fun getClassName(): String {
        return yogaClass.name
    }

    fun getYogaClass(): FYogaClass {
        return yogaClass
    }

    fun getVideoFileName(): String {
        // Throws if the class has no video file name.
        return yogaClass.videoFileName!!
    }

    fun clearCompletion() {
        mutableVideoViewResult.value = null
    }

    override fun onCleared() {
        super.onCleared()
        // scope is separate from viewModelScope and has to be cancelled here. viewModelScope, used
        // by getData, is cancelled by the lifecycle library itself.
        scope.cancel()
    }

    private fun getData() {
        viewModelScope.launch {
            yogaClass = classRepository.getYogaClass(classId)
            mutableClassState.value = ClassState(yogaClass, authService.isSignedIn())
        }
    }
}
