/*
 * Extends SQLiteOpenHelper so that a database can be filled by copying a same-named asset file
 * into the app's database directory. copyDatabaseFileIfNeeded checks for the file, lets the open
 * helper create it, then writes the asset over it. onUpgrade only records that an upgrade happened
 * and the old version, which existingDatabaseVersion exposes.
 */
package itsg.stocksg.dataAccess

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import itsg.stocksg.common.CommonHelper
import java.io.IOException

abstract class DbHelperBase(context: Context, private val dbName: String,
                                       factory: SQLiteDatabase.CursorFactory?,
                                       version: Int)
    : SQLiteOpenHelper(context, dbName, factory, version) {
    protected var context: Context = context
    private var databasePath: String? = null

    private var isRequiredUpgrade: Boolean = false
    private var existingDatabaseVersion: Int = 0

    fun existingDatabaseVersion(): Int {
        return existingDatabaseVersion
    }

    init {
        // Computed once. The file path is this directory with the database name appended by plain
        // concatenation.
        databasePath = CommonHelper.getDatabasePath(context, dbName)
    }

    override fun onCreate(database: SQLiteDatabase) {
        Log.d("DatabaseFactory", String.format("Calling database onCreated, Database: %s", databaseName))
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Log.d("DatabaseFactory", String.format("On database upgrade from version: %s to version:%s, Database: %s", oldVersion, newVersion, databaseName))
        isRequiredUpgrade = true
        existingDatabaseVersion = oldVersion
    }

    private fun isDatabaseExist(): Boolean {
        return CommonHelper.isFileExists(databasePath + databaseName)
    }


    @Throws(IOException::class)
    fun copyDatabaseFileIfNeeded() {
        if (!isDatabaseExist())
        //Calling superclass database object to create database
        {
            // Opening a missing database makes the helper create it and run onCreate before
            // copyDatabase writes the asset to the path.
            this.readableDatabase
            //Copy database to application location
            copyDatabase()
        }
    }

    @Throws(IOException::class)
    fun copyDatabase() {
        //Open local db as the input stream
        val input = context.assets.open(databaseName)
        //Copy file
        CommonHelper.copyFile(input, databasePath + databaseName)
    }

}
