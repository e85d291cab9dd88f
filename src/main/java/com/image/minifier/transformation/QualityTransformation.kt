/*
 * Re-encodes the source image in place at the given quality, in the format its extension maps to.
 * The image is fully decoded before the stream truncates the file, and the same file is returned.
 */
package com.image.minifier.transformation

import com.image.minifier.getAsBitmap
import com.image.minifier.getExtensionAsBitmapFormat
import java.io.File
import java.io.FileOutputStream

class QualityTransformation(private val quality: Int) : ImageTransformation {

    /**
     * @param shouldCheckForRotation: ensures that images are rotated appropriately.
     */
    override fun apply(source: File, shouldCheckForRotation: Boolean): File {
        val bitmap = source.getAsBitmap(shouldCheckForRotation)
        FileOutputStream(source).use { stream ->
            bitmap.compress(source.getExtensionAsBitmapFormat(), quality, stream)
            bitmap.recycle()
        }
        return source
    }
}
