// Stand-in for LitePal's model base class (LitePal is not served).
package org.litepal.crud

import android.content.ContentValues
import org.litepal.LitePal

open class LitePalSupport {
    /**
     * Always inserts a new row, whereas LitePal updates a row that was already saved.
     */
    fun save(): Boolean {
        val values = ContentValues()
        for (field in LitePal.fields(javaClass)) {
            field.isAccessible = true
            values.put(field.name, field.get(this)?.toString())
        }
        return LitePal.db.insert(LitePal.table(javaClass), null, values) != -1L
    }
}
