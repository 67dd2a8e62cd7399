/*
 * Loads the freestyle class list from the repository once and publishes it on freestyles as a
 * FreestylesState. For a logged-in user it keeps collecting the database's "Freestyles" flow and
 * posts a new state for each emission, pairing it with the same list. Otherwise it posts a single
 * state with null user data.
 */
package com.talmevan.yoga.yogaclass

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import util.ContextUtils
import analytics.ScreenInfo
import analytics.ScreenName
import analytics.SectionId
import auth.AuthService
import database.DatabaseService
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import data.Repository
import base.BaseViewModel
import state.FreestylesState

class FreestylesViewModel(
	private var databaseService: DatabaseService,
	private var contextUtils: ContextUtils,
	private var authService: AuthService
) : BaseViewModel() {
	
	/**
	 * Analytics sees this screen as ClassCatalog in the Class section.
	 */
	private val screenInfo = ScreenInfo(ScreenName.ClassCatalog, SectionId.Class)
	private val repository = Repository.getInstance()
	private val freestylesLiveData = MutableLiveData<FreestylesState>()
	val freestyles: LiveData<FreestylesState> = freestylesLiveData
	
	init {
		loadFreestyles()
	}
	
	private fun loadFreestyles() {
		viewModelScope.launch {
			val list = repository.loadFreestyles()
			// Login is checked only once, when loading starts.
			if (authService.isLoggedIn()) {
				// Combine the classes with the user's data for each emitted update
				databaseService.observe("Freestyles").collectLatest {
					freestylesLiveData.postValue(FreestylesState(it, list))
				}
			} else {
				// Null in place of user data marks a logged-out user.
				freestylesLiveData.postValue(FreestylesState(null, list))
			}
		}
	}
	
	override fun getScreenInfo(): ScreenInfo {
		return screenInfo
	}
}
