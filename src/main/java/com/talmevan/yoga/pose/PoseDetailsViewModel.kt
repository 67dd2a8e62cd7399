/*
 * Loads one pose, chosen by an id from saved state, and exposes it as observable pose state,
 * starting from the constructor. For a signed-in user the state is posted again each time the
 * observed database source emits a progress record, with the favorite flag recomputed from that
 * record. Otherwise it is posted once with the flag false.
 */
package com.talmevan.yoga.pose

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import eg.PoseState
import eg.toPoseState

import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId

import fh.AuthService

import hh.ProgressRecord

import ih.DatabaseService

import jk.Logger

import kh.PoseRepository

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import qg.FavoriteChecker

import sf.BaseViewModel

class PoseDetailsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private var databaseService: DatabaseService,
    private var authService: AuthService,
) : BaseViewModel() {

    /**
     * A missing key yields id 0, which is still loaded.
     */
    private val poseId: Int = savedStateHandle["poseIdKey"] ?: 0

    private val screenTracker: ScreenInfo =
        ScreenInfo(ScreenName.PoseDetails, SectionId.Pose)
    override val screenInfo: ScreenInfo
        get() = screenTracker

    private val poseParams by lazy {
        mapOf("PoseId" to poseId)
    }
    override val analyticsParams: Map<String, Int>
        get() = poseParams

    private val repository = PoseRepository.get()

    private fun getYogaPose() {
        viewModelScope.launch {
            repository.loadPose(poseId)?.let {
                // Sign-in is checked once per load, so a later sign-in does not move this
                // coroutine onto the observing branch.
                if (authService.isSignedIn()) {
                    kotlinx.coroutines.flow.f.o(databaseService.observe("PoseDetails"))
                        .collectLatest { record: ProgressRecord ->
                            val isFav = FavoriteChecker.isFavorite(record)
                            _pose.postValue(toPoseState(it, isFav))
                        }
                } else {
                    _pose.postValue(toPoseState(it, false))
                }
            }
        }
    }

    private val _pose = MutableLiveData<PoseState>()
    val pose: LiveData<PoseState> = _pose

    /**
     * This sits below _pose so the property exists before the load posts to it.
     */
    init {
        Logger.d("Fetching details for poseId = $poseId")
        getYogaPose()
    }
}
