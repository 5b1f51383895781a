/*
 * Supplies bitmap helpers for push content: tinting a drawable resource, loading or downloading an
 * image from a string, decoding a local file, and copying a URL's bytes to a file. loadBitmap
 * tries downloadBitmap only when the trimmed string starts with one of two decoded prefixes, and
 * otherwise uses fallbackBitmap. Failures are mostly caught and turned into null results, so
 * callers must handle a null Bitmap.
 */
package com.calteno.explore.push

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.calteno.explore.StringDecoder
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL

object BitmapUtils {
    /**
     * Tag used only by downloadBitmap's debug log.
     */
    private val logTag: String = StringDecoder.decode("")

    @JvmStatic
    fun createTintedBitmap(
        context: Context,
        @DrawableRes originalImageRes: Int,
        tintColor: String
    ): Bitmap {

        val resources = context.resources
        // 获取颜色值
        @ColorInt val color = Color.parseColor(tintColor)

        // 获取原始图片
        val originalImage = resources.getDrawable(originalImageRes)
        // The cast throws ClassCastException when the resource is not a BitmapDrawable, such as a
        // vector drawable.
        var resultBitmap = (originalImage as BitmapDrawable).bitmap

        // 创建一个相同尺寸的可变对象
        val mutableBitmap = Bitmap.createBitmap(
            resultBitmap.width,
            resultBitmap.height, Bitmap.Config.ARGB_8888
        )
        // 准备作画
        val canvas = Canvas(mutableBitmap)
        // 创建画笔
        val paint = Paint()
        // 设置画笔颜色
        paint.color = color
        // 以原始图片的透明通道为形状，用画笔颜色绘制到可变对象上
        canvas.drawBitmap(resultBitmap.extractAlpha(), 0f, 0f, paint)
        // The source bitmap is left untouched; only the new ARGB_8888 copy carries the tint.
        return mutableBitmap
    }

    @JvmStatic
    fun loadBitmap(
        context: Context,
        img: String,
        @DrawableRes defaultImageRes: Int
    ): Bitmap? {
        try {
            // Removes every leading and trailing character whose code is at or below a space,
            // which includes control characters.
            val trimmed = img.trim { it <= ' ' }
            // The prefix match is case-sensitive, so a string in any other case is never
            // downloaded.
            if (trimmed.startsWith(StringDecoder.decode(""), ignoreCase = false) || trimmed.startsWith(
                    StringDecoder.decode(""), ignoreCase = false
                )
            ) {
                val remote = downloadBitmap(trimmed)
                return remote ?: fallbackBitmap(context, defaultImageRes)
            }
        } catch (e: Exception) {
        }
        // Reached when neither prefix matches or when an exception escapes the block.
        return fallbackBitmap(context, defaultImageRes)
    }

    @JvmStatic
    fun downloadBitmap(`val`: String?): Bitmap? {
        try {
            // A null or malformed address throws here, and the catch below turns that into a null
            // result.
            val url = URL(`val`)
            val conn = url.openConnection()
            val inputStream = conn.getInputStream()
            // decodeStream returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeStream(inputStream)
        } catch (t: Throwable) {
            // Catching Throwable also covers errors such as OutOfMemoryError, which are logged at
            // debug level.
            Log.d(logTag, StringDecoder.decode(""), t)
        }
        return null
    }

    @JvmStatic
    fun decodeBitmapFile(content: String?): Bitmap? {
        try {
            // A null path raises NullPointerException, which neither catch handles, so it reaches
            // the caller.
            val inputStream: InputStream = BufferedInputStream(FileInputStream(content))
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
            return bitmap
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun fallbackBitmap(context: Context, @DrawableRes defaultImageRes: Int): Bitmap? {
        // Returns null whatever the arguments are.
        return null
    }

    /**
     * 将url指向的内容下载并保存到本地文件
     * @param url 图片url地址
     * @param localFilePath 本地文件路径
     */
    @JvmStatic
    @Throws(IOException::class)
    fun downloadToFile(url: String, localFilePath: String) {
        // Failures while parsing the URL or opening the connection happen before the try and
        // propagate as declared.
        val httpUrl = URL(url)
        val conx =
            httpUrl.openConnection()
        var `is`: InputStream? = null
        var fs: FileOutputStream? = null
        try {
            `is` = conx.getInputStream()
            fs = FileOutputStream(localFilePath)
            var data: Int
            // Copies one byte per call until read returns -1 at end of stream; an error partway is
            // only printed and can leave a partial file.
            while (`is`.read().also { data = it } != -1) fs.write(data)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The output is closed before the input, and each is closed only if it was opened.
            fs?.close()
            `is`?.close()
        }
    }
}
