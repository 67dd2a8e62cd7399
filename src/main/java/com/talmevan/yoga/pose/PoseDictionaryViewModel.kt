/*
 * Loads every pose from the repository once in a coroutine, keeps the list in memory and publishes
 * list states through LiveData. The filter, search and reset methods each derive a subset from
 * that cached list and replace the published state, never changing the cache. All of them return
 * without effect until the first load has stored the list.
 */
package com.talmevan.yoga.pose

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import base.BaseViewModel

import com.calvora.firebase.dataObjects.FPose

import analytics.ScreenInfo
import analytics.ScreenName
import analytics.SectionId

import config.FeatureConfig

import java.util.Locale

import kotlinx.coroutines.launch

import poselist.PoseListState
import poselist.toPoseListItem

import repository.PoseRepository

import timber.log.Timber

class PoseDictionaryViewModel : BaseViewModel() {

    /**
     * Written only by loadAllPoses; every other member only reads it, so resetScreen can always
     * restore the full list.
     */
    private lateinit var allPoses: List<FPose>
    private val screenInfo = ScreenInfo(
        ScreenName.PoseCatalog,
        SectionId.Pose
    )
    private val poseRepository = PoseRepository.getInstance();
    private val mutableResults = MutableLiveData<PoseListState>();
    /**
     * Observers get this read-only view, so only this class can publish new states.
     */
    private val results: LiveData<PoseListState> = mutableResults;

    /**
     * The load is started here, but allPoses is set only when that coroutine finishes, so members
     * that read it check that it exists first.
     */
    init {
        loadAllPoses();
    }

    private fun loadAllPoses() {
        getScope().launch {
            // Only the map's values are kept, in the order the map yields them; the keys are
            // dropped.
            allPoses = poseRepository.getAllPoses().values.toList();
            mutableResults.value = PoseListState(
                poses = allPoses.map { pose ->
                    toPoseListItem(pose);
                }
            )
        }
    }

    override fun getScreenInfo(): ScreenInfo = screenInfo

    fun getLiveResults(): LiveData<PoseListState> {
        return results;
    }

    fun filterWithGuidanceVideo() {
        // Before the first load completes this does nothing, as resetScreen does.
        if (!this::allPoses.isInitialized) return
        // The initialization check runs before the launch, so a call made before loading finishes
        // is dropped rather than queued.
        getScope().launch {
            val filteredPoses = allPoses.filter { pose ->
                pose.hasGuidanceVideo;
            }

            mutableResults.value =
                PoseListState(
                    poses = filteredPoses.map { pose ->
                        toPoseListItem(pose);
                    }
                )
        }
    }

    fun resetScreen() {
        Timber.e("resetScreen()");
        if (this::allPoses.isInitialized) {
            mutableResults.value = PoseListState(
                poses = allPoses.map { pose ->
                    toPoseListItem(pose);
                }
            )
        }
    }

    fun filterResultsByType(poseType: String) {
        Timber.v("Filtering poses by type - %s", poseType);
        if (!this::allPoses.isInitialized) return
        getScope().launch {
            val filteredPoses = allPoses.filter { pose ->
                pose.category == poseType
            };

            mutableResults.value = PoseListState(
                poses = filteredPoses.map {
                    toPoseListItem(it);
                }
            )
        }
    }

    fun filterResultsByAbility(filterValue: String) {
        Timber.v("Filtering poses by ability - %s", filterValue);
        if (!this::allPoses.isInitialized) return
        getScope().launch {
            val filteredPoses = allPoses.filter { pose ->
                pose.ability == filterValue;
            };

            mutableResults.value = PoseListState(
                poses = filteredPoses.map {
                    toPoseListItem(it);
                }
            )
        }
    }

    fun isFeatureEnabled(): Boolean {
        // The lazy delegate reads FeatureConfig on the first call only and returns that cached
        // value for the rest of this ViewModel's life.
        return featureFlag.value;
    }

    fun searchPoses(textInput: String) {
        if (!this::allPoses.isInitialized) return
        // Locale.US keeps lowercasing independent of the device language; for example, "  Tree "
        // becomes "tree".
        val query: String = textInput.trim().lowercase(locale = Locale.US);
        // A pose matches when any of its names starts with the query
        val filteredPoses = allPoses.filter { pose ->
            val possibleMatches = mutableListOf<String>();
            pose.poseName?.let { name->
                possibleMatches.add(name.lowercase(locale = Locale.US));
            }
            pose.sanskritName?.let { sanskrit ->
                possibleMatches.add(sanskrit.lowercase(locale = Locale.US));
            }
            // Each comma-separated piece is lowercased but not trimmed, so any space after a comma
            // stays at the start of that name.
            pose.otherNames?.let { otherNames ->
                possibleMatches.addAll(otherNames.split(",").map{ name ->
                    name.lowercase(locale = Locale.US);
                })
            }

            // An empty query matches every pose with at least one name, because every string
            // starts with ""; a pose with no names never matches.
            possibleMatches.firstOrNull { name -> name.startsWith(query); } != null;
        };

        // Unlike the other filters, this runs without launching a coroutine and publishes on the
        // calling thread.
        mutableResults.value =
            PoseListState(
                poses = filteredPoses.map { pose ->
                    toPoseListItem(pose);
                }
            )
    }

    private val featureFlag: Lazy<Boolean> = lazy {
        FeatureConfig.isFeatureEnabled();
    };
}
