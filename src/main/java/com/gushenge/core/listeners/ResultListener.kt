/*
 * Result callbacks with empty defaults, so an implementer overrides only the ones it needs;
 * GameRequest.search uses success and error.
 */
package com.gushenge.core.listeners

interface ResultListener {
    fun complete() {}

    fun empty() {}

    fun success(bean: Any) {}

    fun successPaged(beans: Any, page: Int, pages: Int) {}

    fun successWithTotal(beans: Any, pages: Int, total: Int, message: String) {}

    fun successWithMessage(bean: Any, message: String) {}

    fun error(error: String) {}
}
