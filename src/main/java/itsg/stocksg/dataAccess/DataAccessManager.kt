/*
 * Gives the app one entry point for reading and writing stock records. Each member opens a fresh
 * StockDbHelper, takes a database handle and passes the SQL work to DataQueryManager. It then
 * closes the handle and the helper before returning, so no connection outlives a call.
 */
package itsg.stocksg.dataAccess

import android.content.Context
import itsg.stocksg.model.StockInfo

class DataAccessManager(context: Context) {
    private val context: Context = context
    /**
     * Recomputed on every read, since each access runs a new query; callers holding the list see
     * no later changes.
     */
    val favouriteStocks: ArrayList<StockInfo>
        get() {
            val stockDbHelper = StockDbHelper(context)
            val writableDatabase = stockDbHelper.writableDatabase
            val stockInfoes: ArrayList<StockInfo> = DataQueryManager.getFavouriteStocks(writableDatabase)
            writableDatabase.close()
            stockDbHelper.close()
            return stockInfoes
        }

    val favouriteStockDictionary: HashMap<String, StockInfo>
        get() {
            val stockInfoes: ArrayList<StockInfo> = favouriteStocks
            val stockMap: HashMap<String, StockInfo> = HashMap()
            for (s in stockInfoes) {
                // Code is the table's primary key, so no two favourites compete for one key here.
                stockMap[s.code] = s
            }
            return stockMap
        }

    fun getStockInfo(stockCode: String?): StockInfo {
        val stockDbHelper = StockDbHelper(context)
        val writableDatabase = stockDbHelper.writableDatabase
        val stockInfo = DataQueryManager.getStockInfo(writableDatabase, stockCode!!)
        writableDatabase.close()
        stockDbHelper.close()

        // Throws NullPointerException when stockCode is null or no row has that code.
        return stockInfo!!
    }

    fun searchStockInfo(searchText: String): ArrayList<StockInfo> {
        // An empty search shows the favourites instead of matching every row.
        if (searchText.isEmpty()) {
            return favouriteStocks
        }

        val stockDbHelper = StockDbHelper(context)
        val readableDatabase = stockDbHelper.readableDatabase
        val stockInfoes: ArrayList<StockInfo> = DataQueryManager.searchStockInfoes(readableDatabase, searchText)
        readableDatabase.close()
        stockDbHelper.close()
        return stockInfoes
    }

    fun batchUpdateStockInfoes(stockInfos: List<StockInfo>?) {
        val stockDbHelper = StockDbHelper(context)
        val writableDatabase = stockDbHelper.writableDatabase
        DataQueryManager.batchUpdateStockInfo(writableDatabase, stockInfos!!)
        writableDatabase.close()
        stockDbHelper.close()
    }
}
