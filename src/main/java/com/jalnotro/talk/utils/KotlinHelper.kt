/*
 * Compresses an image file at quality 80 through the MinifierFactory pipeline and hands back a
 * decoded Bitmap, or null on failure, through a callback that Java can call as a static method.
 */
package com.jalnotro.talk.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.image.minifier.MinifierFactory
import com.image.minifier.quality
import java.io.File

class KotlinHelper {

    companion object {

        @JvmStatic
        fun compressImage(imageToCompress: File, context: Context, completion: (Bitmap?) -> Void?) {
            // Integer division truncates, e.g. 1,500 bytes reads as 1 kb; the value is used only
            // in the debug log.
            val originalSizeKB = imageToCompress.length() / 1024

            MinifierFactory
                .create(context)
                .withImage(imageToCompress)
                .addTransformations { quality(80) }
                .minify { result ->
                    if (result.isSuccess) {
                        val resultFile = result.getOrNull()!!
                        val compressdSizeKb = resultFile.length() / 1024
                        Log.d("Image compressed!", "Original: $originalSizeKB kb\nAfter compression: $compressdSizeKb kb")
                        // BitmapFactory.decodeFile yields null if the output file cannot be
                        // decoded.
                        completion(BitmapFactory.decodeFile(resultFile.absolutePath))
                    }

                    // On failure the message, if any, is logged and completion receives null.
                    result.exceptionOrNull()?.let {
                        it.message?.let { message -> Log.d("Failed to convert", message) }
                        completion(null)
                    }
                }

        }

        @JvmStatic
        fun getContents(callBack: (String, String, Int, String) -> Unit) {
        }
    }
}
