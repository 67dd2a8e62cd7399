/*
 * Publishes the details of one program, chosen by the "programKey" saved-state entry, through
 * LiveData. Loading fetches the details once. For a logged-in user it then combines the
 * "ProgramPreview" config with the active-program stream and rebuilds the model on every change,
 * while a guest gets one model with no preview or membership. joinProgram and quitProgram write
 * through ActiveProgramManager and never set the model themselves, so their effect appears only
 * through the active-program stream.
 */
package com.talmevan.yoga.program.details

import analytics.ScreenInfo
import analytics.ScreenName
import analytics.SectionId
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import auth.AuthService
import base.BaseViewModel
import com.calvora.firebase.dataObjects.FActiveProgramWithId
import config.PreviewConfig
import database.DatabaseService
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import programdetails.ProgramDetailsModel
import programs.ActiveProgramManager
import programs.toProgramModel
import repository.ProgramRepository
import utils.ContextUtils

class ProgramDetailsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private var databaseService: DatabaseService,
    private var contextUtils: ContextUtils,
    private var authService: AuthService
) : BaseViewModel() {
    private val programRepository = ProgramRepository.getInstance()
    private val mutableDetails = MutableLiveData<ProgramDetailsModel>()
    val details: LiveData<ProgramDetailsModel> = mutableDetails

    /**
     * This is declared before queryParams because property initializers run in order. A missing
     * key yields 0, which is then used both for the fetch and for the query params.
     */
    private var programId: Int = savedStateHandle.get<Int>("programKey") ?: 0

    override val screenInfo: ScreenInfo = ScreenInfo(ScreenName.ProgramDetails, SectionId.Program)
    override val queryParams: Map<String, Any> = mapOf(
        Pair("ProgramId", programId)
    )

    init {
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            val data = programRepository.getProgramDetails(programId)
            if (authService.isLoggedIn()) {
                combine(
                    databaseService.observe("ProgramPreview"),
                    ActiveProgramManager.observeActivePrograms(databaseService)
                ) { preview: PreviewConfig, programs: List<FActiveProgramWithId> ->
                    val activeProgram =
                        programs.firstOrNull { it.activeProgram.programId == programId }
                    // Membership is matched on programId. With active programs for ids 3 and 7 and
                    // programId 7, isActiveProgram is true and programsJoined is 2, because the
                    // count covers every active program and not just this one.
                    ProgramDetailsModel(
                        preview = preview,
                        isActiveProgram = activeProgram != null,
                        programsJoined = programs.size,
                        activeProgram = activeProgram,
                        program = toProgramModel(data!!.program),
                        classes = data.classes
                    )
                }.collect { mutableDetails.value = it }
            } else {
                mutableDetails.value =
                    ProgramDetailsModel(
                        preview = null,
                        isActiveProgram = false,
                        programsJoined = 0,
                        activeProgram = null,
                        program = toProgramModel(data!!.program),
                        classes = data.classes
                    )
            }
        }
    }

    fun joinProgram() {
        viewModelScope.launch {
            // Only a false result is reported to the user; a success changes nothing here
            // directly.
            val success = ActiveProgramManager.joinProgram(programId, databaseService)
            if (!success) {
                contextUtils.showToast("Unable to join program, you might have already joined it!")
            }
        }
    }

    /**
     * Quitting takes the active-program record itself rather than programId, so it acts on the
     * entry the caller holds.
     */
    fun quitProgram(activeProgram: FActiveProgramWithId?) {
        viewModelScope.launch {
            // A null program does nothing.
            activeProgram?.let { ActiveProgramManager.quitProgram(it, databaseService) }
        }
    }
}
