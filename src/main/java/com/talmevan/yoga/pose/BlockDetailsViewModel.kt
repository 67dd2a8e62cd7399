/*
 * Loads one block, chosen by an id from saved state, and exposes it as observable state. It also
 * reports a fixed screen and an id-keyed analytics map to the base class, and starts the load from
 * the constructor.
 */
package com.talmevan.yoga.pose

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import eg.BlockState

import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId

import kh.BlockRepository

import kotlinx.coroutines.launch

import sf.BaseViewModel

class BlockDetailsViewModel(
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * A missing key yields id 0, which is still passed to the repository.
     */
    private var blockId: Int = savedStateHandle["blockIdKey"] ?: 0

    private val screenTracker: ScreenInfo =
        ScreenInfo(ScreenName.BlockDetails, SectionId.Class)
    override val screenInfo: ScreenInfo
        get() = screenTracker

    private val blockParams by lazy {
        mapOf("BlockId" to blockId)
    }
    override val analyticsParams: Map<String, Int>
        get() = blockParams

    private val repository = BlockRepository.get()

    private fun getYogaBlock() {
        viewModelScope.launch {
            // A null result posts nothing, so block stays without a value.
            repository.loadBlock(blockId)?.let {
                _block.postValue(BlockState(it))
            }
        }
    }

    private val _block = MutableLiveData<BlockState>()
    val block: LiveData<BlockState> = _block

    /**
     * This sits below _block because initializers run in declaration order, and the launched
     * coroutine posts to _block.
     */
    init {
        getYogaBlock()
    }
}
