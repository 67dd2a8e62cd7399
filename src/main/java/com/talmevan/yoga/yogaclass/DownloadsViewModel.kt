/*
 * Builds the list of downloaded yoga classes as soon as the view model is created. It scans the
 * internal download directory and then the external one for video files, and turns each file name
 * into a class through the shared repository. Results from both directories are gathered into one
 * list, which is posted once to classes as a DownloadsState. A file that fails to load is skipped
 * and logged to analytics, with the event name ending in -in or -ex to show which directory it
 * came from.
 */
package com.talmevan.yoga.yogaclass

import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvora.firebase.dataObjects.FYogaClass
import util.ContextUtils
import util.StorageUtils
import analytics.ScreenInfo
import analytics.ScreenName
import analytics.SectionId
import auth.AuthService
import database.DatabaseService
import java.io.File
import kotlinx.coroutines.launch
import data.Repository
import downloads.VideoFileFilter
import base.BaseViewModel
import state.DownloadsState

class DownloadsViewModel(
	private var databaseService: DatabaseService,
	private var contextUtils: ContextUtils,
	private var authService: AuthService
) : BaseViewModel() {
	
	/**
	 * Returned by getScreenInfo, so analytics sees this screen as Downloads in the Profile
	 * section.
	 */
	private val screenInfo = ScreenInfo(ScreenName.Downloads, SectionId.Profile)
	private val repository = Repository.getInstance()
	private val classesLiveData = MutableLiveData<DownloadsState>()
	val classes: LiveData<DownloadsState> = classesLiveData
	
	init {
		// Loading starts at construction, so observers of classes get a value without calling
		// anything.
		loadDownloadedClasses()
	}
	
	private fun loadDownloadedClasses() {
		viewModelScope.launch {
			val downloaded = ArrayList<FYogaClass>()
			// Classes stored in internal storage
			val downloadPath = contextUtils.getDownloadPath()
			val downloadDir = File(downloadPath)
			if (downloadDir.exists()) {
				val videoFiles = downloadDir.list(VideoFileFilter())
				for (videoFileName in videoFiles) {
					try {
						// A failure on one file only skips that file; the loop goes on with the
						// rest.
						downloaded.add(repository.loadDownloadedClass(videoFileName))
					} catch (e: Exception) {
						analytics().logEvent("DownloadsActivityBadFile-in", mapOf("VideoFileName" to videoFileName))
					}
					
				}

			}
			
			// Classes stored in external storage
			val externalPath = contextUtils.getExternalPath()
			// When external storage is unavailable, the external scan is skipped but the internal
			// results are still posted below.
			if (StorageUtils.isUnavailable(externalPath)) {
				contextUtils.makeToast("External Storage unavailable", "Please make sure your external storage is not mounted.", Toast.LENGTH_LONG).show()
			} else {
				val externalDir = File(externalPath)
				if (externalDir.exists()) {
					val videoFiles = externalDir.list(VideoFileFilter())
					for (videoFileName in videoFiles) {
						try {
							downloaded.add(repository.loadDownloadedClass(videoFileName))
						} catch (e: Exception) {
							analytics().logEvent("DownloadsActivityBadFile-ex", mapOf("VideoFileName" to videoFileName))
						}
					}
				}
			}
		
			// Posted only after both scans finish. For example, 2 internal files and 1 external
			// file give one state with 3 classes.
			classesLiveData.postValue(DownloadsState(downloaded))
    }
	}
	
	override fun getScreenInfo(): ScreenInfo {
		return screenInfo
	}
}
