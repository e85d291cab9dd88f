package com.image.minifier.transformation

import android.graphics.Bitmap
import com.image.minifier.getAsBitmap
import com.image.minifier.toFileExtension
import java.io.File
import java.io.FileOutputStream

class FormatTransformation(
    private val format: Bitmap.CompressFormat
) : ImageTransformation {
    /**
     * Drops the text after the last dot and appends the new extension; a path with no dot is kept
     * whole with the extension appended.
     */
    private fun File.convertPathToNewFormat(format: Bitmap.CompressFormat): File {
        val name = absolutePath.substringBeforeLast(".") + format.toFileExtension()
        return File(name)
    }

    override fun apply(source: File, shouldCheckForRotation: Boolean): File {
        val outputFile = source.convertPathToNewFormat(format)
        // The result goes to a new path beside the source, and the source file is left in place.
        // The source is decoded before the output is opened, so a source already in the format
        // (same path) is overwritten with its own image rather than truncated unread.
        val bitmap = source.getAsBitmap(shouldCheckForRotation)
        FileOutputStream(outputFile).use { stream ->
            bitmap.compress(format, 100, stream)
            bitmap.recycle()
        }
        return outputFile
    }
}
