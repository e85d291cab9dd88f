/*
 * Shrinks the decoded source to fit inside width by height, keeping its aspect ratio. It then
 * writes the result back over the source file at quality 100, in the format its extension maps to.
 */
package com.image.minifier.transformation

import android.graphics.Bitmap
import com.image.minifier.getAsBitmap
import com.image.minifier.getExtensionAsBitmapFormat
import java.io.File
import java.io.FileOutputStream

class ResizeTransformation(
    private val width: Int,
    private val height: Int,
) : ImageTransformation {

    /**
     * Scales the other side by target/original, truncated toward zero; for example, original 4000,
     * target 1000 and other 3000 give 750.
     */
    private fun calculateScaledSize(original: Int, target: Int, other: Int): Int {
        return (target / original.toFloat() * other).toInt()
    }

    private fun createBitmap(sourceBitmap: Bitmap): Bitmap {
        // An image within both limits is returned as is and never enlarged, and apply then
        // recycles this same bitmap once.
        return if (width >= sourceBitmap.width && height >= sourceBitmap.height) {
            sourceBitmap
        } else {
            // The side whose limit scales the image most is fixed, and the other side keeps the
            // aspect ratio.
            val pair = if (width / sourceBitmap.width.toFloat() < height / sourceBitmap.height.toFloat()) {
                width to calculateScaledSize(sourceBitmap.width, width, sourceBitmap.height)
            } else {
                calculateScaledSize(sourceBitmap.height, height, sourceBitmap.width) to height
            }
            val bitmap = Bitmap.createScaledBitmap(sourceBitmap, pair.first, pair.second, false)
            sourceBitmap.recycle()
            bitmap
        }
    }

    override fun apply(source: File, shouldCheckForRotation: Boolean): File {
        val bitmap = createBitmap(source.getAsBitmap(shouldCheckForRotation))
        FileOutputStream(source).use { stream ->
            bitmap.compress(source.getExtensionAsBitmapFormat(), 100, stream)
            bitmap.recycle()
        }
        return source
    }
}
