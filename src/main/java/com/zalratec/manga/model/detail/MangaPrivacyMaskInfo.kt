/*
 * Pairs a file name with a list of privacy mask items.
 */
package com.zalratec.manga.model.detail

import com.zalratec.manga.data.mask.entity.PrivacyMaskItem

data class MangaPrivacyMaskInfo(val fileName: String, val list: List<PrivacyMaskItem>)
