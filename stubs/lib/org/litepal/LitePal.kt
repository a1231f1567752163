// Stand-in for LitePal (not served): each model class is a table of text columns named after its fields,
// on Android's SQLite; values go in as parameters.
package org.litepal

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.lang.reflect.Modifier

object LitePal {
    internal lateinit var db: SQLiteDatabase

    fun initialize(context: Context) {
        db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null)
    }

    /** Deletes the rows matching conditions[0], whose "?" take the values that follow it. */
    fun deleteAll(modelClass: Class<*>, vararg conditions: String): Int =
        db.delete(table(modelClass), conditions.firstOrNull(), conditions.drop(1).toTypedArray())

    internal fun fields(modelClass: Class<*>) = modelClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) }

    internal fun table(modelClass: Class<*>): String {
        val name = modelClass.simpleName.lowercase()
        // Every column is TEXT here, whereas LitePal itself gives each column a type based on its
        // field's type.
        val columns = fields(modelClass).joinToString("") { ", ${it.name} TEXT" }
        db.execSQL("CREATE TABLE IF NOT EXISTS $name (id INTEGER PRIMARY KEY AUTOINCREMENT$columns)")
        return name
    }
}
