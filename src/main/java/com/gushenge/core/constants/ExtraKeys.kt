/*
 * Intent extra keys; title and url reuse IntentKeys' constants, so both spellings stay shared.
 */
package com.gushenge.core.constants

import com.gushenge.core.data.IntentKeys

object ExtraKeys {
    fun titleKey() = IntentKeys.title

    fun urlKey() = IntentKeys.url

    fun typeKey() = "type"

    fun dealKey() = "deal"
}
