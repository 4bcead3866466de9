// Stand-in for AndroidX Core's FileProvider: serves the files under the <external-path> roots of its
// FILE_PROVIDER_PATHS meta-data as content: URIs, read-only.
package androidx.core.content

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.io.FileNotFoundException

/**
 * Unlike AndroidX, attaching skips its checks that the provider is not exported and grants URI
 * permissions, and delete throws instead of deleting the file.
 */
open class FileProvider : ContentProvider() {
    private lateinit var roots: Map<String, File>

    override fun onCreate() = true

    override fun attachInfo(context: Context, info: ProviderInfo) {
        super.attachInfo(context, info)
        roots = roots(context, info)
    }

    private fun file(uri: Uri): File {
        val root = roots[uri.pathSegments.firstOrNull()] ?: throw FileNotFoundException(uri.toString())
        val file = File(root, uri.pathSegments.drop(1).joinToString("/")).canonicalFile
        if (!file.path.startsWith(root.path + File.separator)) throw FileNotFoundException(uri.toString())
        return file
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file(uri).extension) ?: "application/octet-stream"

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val file = file(uri)
        // The projection is ignored, so both columns always come back, where AndroidX returns only
        // the requested ones.
        return MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(file.name, file.length())) }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = throw UnsupportedOperationException()

    companion object {
        private fun roots(context: Context, info: ProviderInfo): Map<String, File> {
            val roots = HashMap<String, File>()
            val parser = info.loadXmlMetaData(context.packageManager, "android.support.FILE_PROVIDER_PATHS")
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "external-path") {
                    roots[parser.getAttributeValue(null, "name")] =
                        File(Environment.getExternalStorageDirectory(), parser.getAttributeValue(null, "path") ?: "").canonicalFile
                }
            }
            return roots
        }

        @JvmStatic
        fun getUriForFile(context: Context, authority: String, file: File): Uri {
            val info = context.packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA)!!
            val path = file.canonicalPath
            // Takes the first matching root in hash order, where AndroidX picks the most specific
            // one.
            val (name, root) = roots(context, info).entries.firstOrNull { path.startsWith(it.value.path + File.separator) }
                ?: throw IllegalArgumentException("No root holds $path")
            return Uri.Builder().scheme("content").authority(authority).appendPath(name)
                .appendEncodedPath(Uri.encode(path.substring(root.path.length + 1), "/")).build()
        }
    }
}
