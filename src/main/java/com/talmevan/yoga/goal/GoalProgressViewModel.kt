/*
 * Exposes goal progress as LiveData. Construction starts a coroutine that reads the user list
 * once, then collects the "GoalProgress" stream until viewModelScope is cancelled. For each
 * emission it pushes a fresh GoalProgressState.
 */
package com.talmevan.yoga.goal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId
import ih.DatabaseService
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import sf.BaseViewModel
import uf.GoalProgressState

class GoalProgressViewModel(
    private var databaseService: DatabaseService
) : BaseViewModel() {

    override val screenInfo = ScreenInfo(ScreenName.GoalProgress, SectionId.Home)
    private val progress= MutableLiveData<GoalProgressState>()
    val progressData :LiveData<GoalProgressState>
        get() = progress

    init {
        fetchData()
    }

    private fun fetchData() {
        viewModelScope.launch {
            val team = databaseService.getUserList()
            databaseService.observeProgress("GoalProgress").collectLatest {
                // A null emission maps to progress 0, and members keeps the list read before
                // collection began.
                progress.value = GoalProgressState(
                    progress = it?.count ?: 0,
                    members = team
                )
            }
        }
    }

}
