/*
 * File helpers that take plain path strings: they find the database folder, test whether a file
 * exists and write a stream to a path.
 */
package itsg.stocksg.common

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object CommonHelper {
    /**
     * The folder that holds the app's databases, ending in a separator.
     */
    @JvmStatic
    fun getDatabasePath(context: Context, dbName: String): String {
        return context.getDatabasePath(dbName).parent + File.separator
    }

    @JvmStatic
    fun isFileExists(path: String): Boolean {
        return File(path).exists()
    }

    @JvmStatic
    fun copyFile(input: InputStream, path: String) {
        // Both streams are closed by use, even when the copy throws, and FileOutputStream replaces
        // any file already at path.
        input.use { source -> FileOutputStream(path).use { source.copyTo(it) } }
    }
}
