/*
 * Resolves content and file Uris to filesystem paths by reading the MediaStore DATA column, and
 * creates uniquely named image files. getPath first handles document Uris by dispatching on the
 * provider authority (external storage, downloads, media), and each branch ends in a built path, a
 * queryDataColumn lookup or null. Plain content Uris go straight to the lookup, and file Uris
 * return their own path. Query failures come back as null. The helper object is a single cached
 * instance built from the first context given to getInstance, and its one instance method uses
 * that context to name files.
 */
package com.valmerix.util

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

@Suppress("DEPRECATION")
class ImageFileHelper private constructor(private val context: Context) {
    companion object {
        @JvmStatic
        fun getFilePath(context: Context, uri: Uri): String? = getPath(context, uri)

        /**
         * This field is set on the first getInstance call and then kept, so the Context captured
         * there stays referenced for as long as the class is loaded.
         */
        private var instance: ImageFileHelper? = null

        /**
         * Query the Uri and return the file path from column [MediaStore.Files.FileColumns.DATA]
         */
        private fun queryDataColumn(context: Context, uri: Uri?, selection: String?,
                                    selectionArgs: Array<String>?): String? {
            // Only the DATA column is requested, and the value from the first row is returned.
            // Null comes back for a null Uri, a null or empty cursor, a missing column or any
            // thrown exception, and use closes the cursor on every path, including the early
            // returns.
            val projection = arrayOf<String>(MediaStore.Files.FileColumns.DATA)
            try {
                context.contentResolver.query(uri!!, projection, selection, selectionArgs, null).use { cursor ->
                    return if (cursor != null && cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                        cursor.getString(columnIndex)
                    } else null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        @JvmStatic
        fun getInstance(ctx: Context): ImageFileHelper? {

            // Later calls skip creation and return the first instance, ignoring their own ctx.
            if (instance == null) {

                synchronized(ImageFileHelper::class.java) {
                    instance = ImageFileHelper(ctx)
                }
            }
            return instance
        }

        /**
         * Returns the path only for uri like: file://, content://media, content://downloads
         */
        @JvmStatic
        fun getPath(context: Context, uri: Uri): String? {
            // DocumentProvider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(
                    context, uri
                )
            ) {
                // ExternalStorageProvider
                if (isExternalStorageDocument(uri)) {
                    // For example, the document id "primary:DCIM/a.jpg" splits into "primary" and
                    // "DCIM/a.jpg", and the second part is appended to the external storage root;
                    // any other volume name returns null.
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":").toTypedArray()

                    return if (split[0].equals("primary", ignoreCase = true)) {
                        Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    } else {
                        null
                    }// non-primary volumes are not handled
                } else if (isDownloadsDocument(uri)) {
                    // DownloadsProvider
                    val id = DocumentsContract.getDocumentId(uri)
                    // A downloads id that does not parse as a Long returns null instead of
                    // building a Uri.
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        id.toLongOrNull() ?: return null
                    )

                    return queryDataColumn(context, contentUri, null, null)

                } else if (isMediaDocument(uri)) {
                    // MediaProvider
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":").toTypedArray()
                    val type = split[0]
                    var contentUri: Uri? = null
                    // An id type other than image, video or audio leaves contentUri null, which
                    // queryDataColumn turns into a null result.
                    when (type) {
                        "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    val selection = "_id=?"
                    // The part after the colon is the row id matched by the "_id=?" selection.
                    val selectionArgs = arrayOf(split[1])

                    return queryDataColumn(context, contentUri, selection, selectionArgs)

                }
            } else if ("content".equals(uri.scheme, ignoreCase = true)) {
                // MediaStore (and general)
                return queryDataColumn(context, uri, null, null)

            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                // File
                return uri.path
            }

            // Document Uris from other providers, and any scheme other than content or file, end
            // up here.
            return null
        }

        /**
         * @param uri The Uri to check.
         * @return Whether the Uri authority is ExternalStorageProvider.
         */
        fun isExternalStorageDocument(uri: Uri): Boolean {
            return "com.android.externalstorage.documents" == uri.authority
        }

        /**
         * @param uri The Uri to check.
         * @return Whether the Uri authority is DownloadsProvider.
         */
        fun isDownloadsDocument(uri: Uri): Boolean {
            return "com.android.providers.downloads.documents" == uri.authority
        }

        /**
         * @param uri The Uri to check.
         * @return Whether the Uri authority is MediaProvider.
         */
        fun isMediaDocument(uri: Uri): Boolean {
            return "com.android.providers.media.documents" == uri.authority
        }
    }

    /**
     * Creates an empty .png file in dest, named from a fixed prefix, the userId from
     * UserDataRepository and today's date. createTempFile inserts random digits before the suffix,
     * so several files made on one day do not collide, and it throws IOException when dest cannot
     * be written.
     */
    @Throws(IOException::class)
    @SuppressLint("SimpleDateFormat")
    fun createImageFile(dest: File): File { // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd").format(Date())
        val imageFileName = "learnly_" + UserDataRepository(context).userId + "_" + timeStamp
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".png",  /* suffix */
            dest /* directory */
        )
        return image
    }

}
