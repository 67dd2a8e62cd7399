/*
 * Publishes the program catalog through LiveData. On creation it fetches every program once from
 * the shared repository and maps each one with toProgramModel. For a logged-in user it then
 * combines the "Programs" preview config with the active-program stream and emits a new
 * ProgramDataModel whenever either changes. A guest gets a single model with no preview and an
 * empty active list.
 */
package com.talmevan.yoga.program

import analytics.ScreenInfo
import analytics.ScreenName
import analytics.SectionId
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import auth.AuthService
import base.BaseViewModel
import com.calvora.firebase.dataObjects.FActiveProgramWithId
import config.PreviewConfig
import database.DatabaseService
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import programs.ActiveProgramManager
import programs.ProgramDataModel
import programs.toProgramModel
import repository.ProgramRepository

class ProgramsViewModel(
    private var databaseService: DatabaseService,
    private var authService: AuthService
) :
    BaseViewModel() {

    override val screenInfo: ScreenInfo = ScreenInfo(ScreenName.ProgramCatalog, SectionId.Program)
    private val programRepository = ProgramRepository.getInstance()

    private val mutableData = MutableLiveData<ProgramDataModel>()
    val data: LiveData<ProgramDataModel> = mutableData


    init {
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            val programs = programRepository.getPrograms()
            // The mapped list is built once and captured by the combine lambda, so later emissions
            // reuse it without fetching again.
            val programsList = programs.map { toProgramModel(it) }
            if (authService.isLoggedIn()) {
                // combine emits nothing until both streams have produced a value, and collect
                // keeps this coroutine running until viewModelScope is cancelled.
                combine(
                    databaseService.observe("Programs"),
                    ActiveProgramManager.observeActivePrograms(databaseService)
                ) { preview: PreviewConfig, activePrograms: List<FActiveProgramWithId> ->
                    ProgramDataModel(preview, activePrograms, programsList)
                }.collect { mutableData.value = it }
            } else {
                mutableData.value = ProgramDataModel(null, emptyList(), programsList)
            }
        }
    }
}
