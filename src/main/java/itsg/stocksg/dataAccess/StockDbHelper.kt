/*
 * Defines the stock database's file name, version and schema. When SQLiteOpenHelper first creates
 * the file, onCreate builds the StockInfo and StockDividend tables and adds one favourite row
 * through DataQueryManager.
 */
package itsg.stocksg.dataAccess

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import itsg.stocksg.model.StockInfo

class StockDbHelper(context: Context?)
    : DbHelperBase(context!!, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        const val DATABASE_VERSION = 1
        const val DATABASE_NAME = "stockdb.sqlite"
    }

    override fun onCreate(database: SQLiteDatabase) {
        super.onCreate(database)
        // IsFavourite defaults to 0, so rows inserted without it are not favourites.
        database.execSQL("CREATE TABLE StockInfo(Code VARCHAR NOT NULL PRIMARY KEY,"
                + "Name VARCHAR NOT NULL, "
                + "ChartCode VARCHAR NOT NULL, "
                + "IbmCode VARCHAR NOT NULL, "
                + "MasterCode VARCHAR NOT NULL, "
                + "DividendSyncedOn DATE NULL, "
                + "AnnouncementSyncedOn DATE NULL, "
                + "IsFavourite INT DEFAULT 0)")

        database.execSQL("CREATE TABLE StockDividend(Key VARCHAR NOT NULL PRIMARY KEY, "
                + "StockCode VARCHAR NOT NULL, "
                + "ExpiryDate DATE NOT NULL, "
                + "RecordDate DATE NOT NULL, "
                + "PayableDate DATE NULL, "
                + "Dividend NOT NULL"
                + ")")


        // Each field of the added record is set to the same code string, and the flag marks it as
        // a favourite so it appears in getFavouriteStocks.
        val stockList = listOf<String>("S68").map { StockInfo(it, it, it, it, it, true) }
        DataQueryManager.batchUpdateStockInfo(database, stockList)
    }

}
