package com.zalratec.manga.data.mask.entity

/** A rectangle of a page that is covered (mosaic) when shown. */
data class PrivacyMaskItem(val x: Int, val y: Int, val width: Int, val height: Int)
