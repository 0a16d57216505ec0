/*
 * Holds the payload of DouyinHotResponse, and callers must null-check its item list.
 */
package com.zalvalix.android.model

data class DouyinHotData(
    val items: List<HotItem>?
)
