/*
 * Decodes the source and draws it onto a blank bitmap of the same size and config through a color
 * filter with saturation 0. It then writes the result back over the source file at quality 100, in
 * the format its extension maps to.
 */
package com.image.minifier.transformation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import com.image.minifier.getAsBitmap
import com.image.minifier.getExtensionAsBitmapFormat
import java.io.File
import java.io.FileOutputStream

class GrayScaleTransformation : ImageTransformation {
    override fun apply(source: File, shouldCheckForRotation: Boolean): File {
        val originalBitmap = source.getAsBitmap(shouldCheckForRotation)
        val grayScaleMatrix = ColorMatrix()
        grayScaleMatrix.setSaturation(0f)
        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(grayScaleMatrix)
        val grayScaleBitmap = Bitmap.createBitmap(
            originalBitmap.width,
            originalBitmap.height,
            originalBitmap.config
        )
        val canvas = Canvas(grayScaleBitmap)
        canvas.drawBitmap(originalBitmap, 0f, 0f, paint)
        // The original is no longer needed once drawn, so it is freed before the file is written.
        originalBitmap.recycle()
        FileOutputStream(source).use { stream ->
            grayScaleBitmap.compress(source.getExtensionAsBitmapFormat(), 100, stream)
            grayScaleBitmap.recycle()
        }
        return source
    }
}
