/*
 * Holds the SQL for the StockInfo table. The batch writer binds each record into one compiled
 * REPLACE statement inside a transaction. The three readers append WHERE and ORDER BY clauses to a
 * shared SELECT and turn each cursor row into a StockInfo through readStockInfo. Callers pass in
 * an open database and keep ownership of it. Errors are printed and not rethrown, so the readers
 * return whatever they had built so far.
 */
package itsg.stocksg.dataAccess

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import itsg.stocksg.model.StockInfo

object DataQueryManager {

    /**
     * The column order here fixes the indexes readStockInfo reads: 0 Code, 1 Name, 2 ChartCode, 3
     * IbmCode, 4 MasterCode, 7 IsFavourite.
     */
    private const val selectQuery = "SELECT Code, Name, ChartCode, IbmCode, MasterCode, DividendSyncedOn, AnnouncementSyncedOn, IsFavourite FROM StockInfo"

    /**
     * Code is the primary key, so REPLACE overwrites an existing row with the same code instead of
     * failing on the conflict.
     */
    private const val replaceQuery = "REPLACE INTO StockInfo (Code, Name, ChartCode, IbmCode, MasterCode, DividendSyncedOn, AnnouncementSyncedOn, IsFavourite) " + "VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8)"

    @JvmStatic
    fun batchUpdateStockInfo(database: SQLiteDatabase, stockInfos: List<StockInfo>) {
        database.beginTransaction()
        val replaceStatement = database.compileStatement(replaceQuery)
        try {
            for (stockInfo in stockInfos) {
                populateBindings(replaceStatement, stockInfo)
                replaceStatement.execute()
            }
            // Reached only if every row was written; otherwise endTransaction rolls back the whole
            // batch, so a failure leaves none of the list stored.
            database.setTransactionSuccessful()
        }
        catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            database.endTransaction()
            replaceStatement.close()
        }
    }

    @JvmStatic
    fun getFavouriteStocks(database: SQLiteDatabase): ArrayList<StockInfo> {
        val stockInfoes = ArrayList<StockInfo>()

        try {
            val query = String.format("%s WHERE IsFavourite=1 ORDER BY Name", selectQuery)
            val cursor = database.rawQuery(query, arrayOf())
            // On an empty result moveToFirst fails and isAfterLast is already true, so the loop
            // adds nothing.
            cursor.moveToFirst()

            while (!cursor.isAfterLast) {
                stockInfoes.add(readStockInfo(cursor))
                cursor.moveToNext()
            }
            cursor.close()
            return stockInfoes
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return stockInfoes
    }

    @JvmStatic
    fun getStockInfo(database: SQLiteDatabase, stockCode: String): StockInfo? {
        var stockInfo: StockInfo? = null

        try {
            val query = String.format("%s WHERE code=? ORDER BY Name", selectQuery)
            val cursor = database.rawQuery(query, arrayOf(stockCode))
            cursor.moveToFirst()

            // Code is unique, so at most one row matches; if none does, null is returned.
            while (!cursor.isAfterLast) {
                stockInfo = readStockInfo(cursor)
                cursor.moveToNext()
            }
            cursor.close()
            return stockInfo
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return stockInfo
    }

    @JvmStatic
    fun searchStockInfoes(database: SQLiteDatabase, searchText: String): ArrayList<StockInfo> {
        var searchPattern = searchText
        // Wraps the text in wildcards so it matches anywhere in Code or Name, e.g. "DB" becomes
        // "%DB%".
        if (searchText.length > 0)
            searchPattern = "%" + searchText + "%"
        val stockInfoes = ArrayList<StockInfo>()

        // The search pattern is bound as an argument, not written into the SQL text
        val query = String.format("%s WHERE code LIKE ? or Name LIKE ? ORDER BY Name", selectQuery)

        try {
            val cursor = database.rawQuery(query, arrayOf(searchPattern, searchPattern))
            cursor.moveToFirst()

            while (!cursor.isAfterLast) {
                stockInfoes.add(readStockInfo(cursor))
                cursor.moveToNext()
            }
            cursor.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return stockInfoes
    }

    private fun populateBindings(replaceStatement: SQLiteStatement, stockInfo: StockInfo) {
        // Clears the previous record's values, since the same compiled statement is reused for
        // every row.
        replaceStatement.clearBindings()
        replaceStatement.bindString(1, stockInfo.code)
        replaceStatement.bindString(2, stockInfo.name)
        replaceStatement.bindString(3, stockInfo.chartCode)
        replaceStatement.bindString(4, stockInfo.ibmCode)
        replaceStatement.bindString(5, stockInfo.masterCode)
        replaceStatement.bindString(6, "")
        replaceStatement.bindString(7, "")
        // Stored as 1 or 0, matching the IsFavourite=1 filter used by getFavouriteStocks.
        replaceStatement.bindLong(8, if (stockInfo.isBookmark) 1 else 0)
    }

    private fun readStockInfo(cursor: Cursor): StockInfo {
        val code = cursor.getString(0)
        val name = cursor.getString(1)
        val masterCode = cursor.getString(4)
        val ibmCode = cursor.getString(3)
        val chartCode = cursor.getString(2)
        val isFavourite = cursor.getInt(7) > 0
        return StockInfo(code, name, chartCode, ibmCode, masterCode, isFavourite)
    }

}
