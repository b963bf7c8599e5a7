package cn.veldera.poster.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import cn.veldera.poster.model.DpsMediaItem
import kotlin.time.Duration.Companion.milliseconds

/**
 * 海报媒体项的本地存储，按写入顺序读出
 */
class DpsMediaDbKit(context: Context) : SQLiteOpenHelper(context, "dps_media.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE media_item (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, link TEXT, duration_ms INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun insertMediaItem(item: DpsMediaItem) {
        val values = ContentValues().apply {
            put("type", item.type)
            put("link", item.link)
            put("duration_ms", item.duration.inWholeMilliseconds)
        }
        writableDatabase.insert("media_item", null, values)
    }

    fun getAllMediaItems(): List<DpsMediaItem> {
        val list = ArrayList<DpsMediaItem>()
        readableDatabase.query("media_item", arrayOf("type", "link", "duration_ms"), null, null, null, null, "id").use {
            while (it.moveToNext()) {
                list.add(DpsMediaItem(it.getInt(0), it.getString(1), it.getLong(2).milliseconds))
            }
        }
        return list
    }

    fun clearAllMediaItems() {
        writableDatabase.delete("media_item", null, null)
    }
}
