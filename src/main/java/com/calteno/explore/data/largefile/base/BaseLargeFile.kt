/*
 * Describes a file on device storage, lets callers delete it or hand it to another app for
 * viewing, and carries it between Android components as a Parcelable. openFile looks up a MIME
 * type from the extension in MIME_TYPES, turns the path into a URI through toUri, and starts an
 * activity that is granted read access. The Parcel constructor and writeToParcel must keep the
 * same field order, because a Parcel stores values by position and not by name. The table entries
 * and several literals are decoded through StringDecoder, the table once when the companion object
 * is first loaded.
 */
package com.calteno.explore.data.largefile.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.core.content.FileProvider
import com.calteno.explore.StringDecoder
import java.io.File

/**
 * The no-argument constructor leaves every field at its default, so callers fill in the public
 * properties before calling deleteFile or openFile.
 */
open class BaseLargeFile() : Parcelable {
    var filePath: String = ""
    var fileType: Int = 4
    var title: String = ""
    /**
     * Set only by openFile and by the Parcel constructor, yet written by writeToParcel, so a copy
     * made from a Parcel keeps the last value that was resolved.
     */
    private var mimeType: String = ""
    var extension: String = ""
    var fileSize: Long = 0
    var timestamp: Long = 0

    /**
     * From Android N onward a plain file URI cannot be handed to another app, so a content URI is
     * built through FileProvider. The authority is the package name plus a decoded suffix, and it
     * must match a FileProvider declared for the app or getUriForFile throws. On older versions
     * the file URI is returned directly.
     */
    private fun toUri(file: File, context: Context): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + StringDecoder.decode("82A325D2EA2330"), file)
        } else {
            Uri.fromFile(file)
        }
    }
    /**
     * Deletes only an existing regular file, so a directory or a missing path is left alone. The
     * Boolean result of delete is ignored, so a failed delete goes unreported.
     */
    fun deleteFile() {
        val file = File(filePath)
        if (file.exists() && file.isFile) {
            file.delete()
        }
    }
    /**
     * The extension is used as the key into MIME_TYPES, and a decoded default type is used when
     * there is no match. The type is stored in mimeType before the intent is built, so later
     * parceling carries it.
     */
    fun openFile(context: Context) {
        mimeType = MIME_TYPES[extension] ?: StringDecoder.decode("F152FCB9BA8A8334")
        val uri = toUri(File(filePath), context)
        val intent = Intent(StringDecoder.decode("A664F9B9AFB2")).apply {
            // The receiving app needs this flag to read the content URI that toUri produces.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        Log.d(TAG, StringDecoder.decode("B26AFBD1B78D63DF40F34208E958F6") + mimeType + StringDecoder.decode("D13642") + uri)
        // Data and type are set together because setting either one alone clears the other.
        intent.setDataAndType(uri, mimeType)
        // Failures from startActivity, such as having no activity that can handle the intent, are
        // caught and logged rather than thrown to the caller.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }
    }
    /**
     * Reads values in exactly the order writeToParcel writes them: path, type, title, size,
     * timestamp, MIME type, extension. Reordering either side shifts every later value into the
     * wrong field.
     */
    constructor(parcel: Parcel) : this() {
        filePath = parcel.readString()!!
        fileType = parcel.readInt()
        title = parcel.readString()!!
        fileSize = parcel.readLong()
        timestamp = parcel.readLong()
        mimeType = parcel.readString()!!
        extension = parcel.readString()!!
    }
    /**
     * Zero means the parceled data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
    /**
     * The order here is the contract the Parcel constructor reads against, so any new field must
     * be added at the same position in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(filePath)
        dest.writeInt(fileType)
        dest.writeString(title)
        dest.writeLong(fileSize)
        dest.writeLong(timestamp)
        dest.writeString(mimeType)
        dest.writeString(extension)
    }
    companion object {
        private val TAG: String = BaseLargeFile::class.java.simpleName
        /**
         * A fixed list of the five indices 0 to 4, exposed for callers and not used within this
         * class.
         */
        val DEFAULT_INDICES = listOf(0, 1, 2, 3, 4)
        /**
         * Maps decoded extension keys to decoded MIME type values. Several keys share one value,
         * and a key not present makes openFile use its default type.
         */
        val MIME_TYPES = hashMapOf(
            StringDecoder.decode("42EEF8786CCD4E4B24D979C2") to StringDecoder.decode("A5B63031815BF99C2F70F5A5EEB1BD0ED40CA6754F3F7FB6A1C7843D1EB90670"),
            StringDecoder.decode("8F25C4CF7C5CB2FEEC") to StringDecoder.decode("35CBC1735944830F"),
            StringDecoder.decode("8F25C4CF7C5CAD30EF4E56") to StringDecoder.decode("35CBC1735944830F"),
            StringDecoder.decode("8F25C4CF7C5CAD30ED29B2B0") to StringDecoder.decode("9A5A48A6AB2F3365A8980C5AF48C6BB79028A81E6D9BB733EA14962E6D9E719C86435ADF5B8F5791"),
            StringDecoder.decode("8F25C4CF7C5CAD30EA2BB2E4") to StringDecoder.decode("402DA40A60985768"),
            StringDecoder.decode("8F25C4CF7C5CAD30ED29B933") to StringDecoder.decode("94C03CBADD595689FA35583811266C66"),
            StringDecoder.decode("8F25C4CF7C5CAD30EC2BB42A") to StringDecoder.decode("661EB3CC06BCB9C76C12DD35521854473071BA00E22174EEABE6639C687D241F"),
            StringDecoder.decode("8F25C4CF7C5CACF431") to
                    StringDecoder.decode("364A6CAF740E4E196FDA10C39BB6EA0F43F8AC8DB47ACBB1"),
            StringDecoder.decode("8F25C4CF7C5CACF5") to
                    StringDecoder.decode("364A6CAF740E4E196FDA10C39BB6EA0F43F8AC8DB47ACBB1"),
            StringDecoder.decode("8F25C4CF7C5CACF431A57AF4") to
                    StringDecoder.decode("364A6CAF740E4E196FDA10C39BB6EA0F43F8AC8DB47ACBB1"),
            StringDecoder.decode("8F25C4CF7C5CBAEDEC") to StringDecoder.decode("2CB13FEDDA9A244F"),
            StringDecoder.decode("8F25C4CF7C5CAF80") to StringDecoder.decode("BA154FF923645057"),
            StringDecoder.decode("8F25C4CF7C5CABDEEC") to StringDecoder.decode("A5B63031815BF99C5EAE604AB19CB3097671870FD60FE1B9"),
            StringDecoder.decode("8F25C4CF7C5CAF808871") to StringDecoder.decode("B03F4D1D017111D4"),
            StringDecoder.decode("8F25C4CF7C5CAE818872") to StringDecoder.decode("7FF73C381A9158DDFB422C44D675C0080379F649"),
            StringDecoder.decode("8F25C4CF7C5CAE818873") to StringDecoder.decode("7FF73C381A9158DDFB422C44D675C0080379F649"),
            StringDecoder.decode("8F25C4CF7C5CAE818874") to StringDecoder.decode("BA154FF923645057"),
            StringDecoder.decode("8F25C4CF7C5CAE81886E32BA0F") to StringDecoder.decode("FED6BA68B7A17F5F"),
            StringDecoder.decode("8F25C4CF7C5CAA808872AB13D418") to StringDecoder.decode("7FF73C381A9158DDFB422C44D675C0080379F649"),
            StringDecoder.decode("8F25C4CF7C5CAA808873AB13D418") to StringDecoder.decode("7FF73C381A9158DDFB422C44D675C0080379F649"),
            StringDecoder.decode("8F25C4CF7C5CAA808874AB13D418") to StringDecoder.decode("7FF73C381A9158DDFB422C44D675C0080379F649"),
            StringDecoder.decode("8F25C4CF7C5CAA8088748D") to StringDecoder.decode("249C55AA51107C0A"),
            StringDecoder.decode("8F25C4CF7C5CAA8088758D") to StringDecoder.decode("249C55AA51107C0A"),
            StringDecoder.decode("8F25C4CF7C5CAA8088788D") to StringDecoder.decode("C5AB72CAB3531691"),
            StringDecoder.decode("8F25C4CF7C5CAA80887FC2D8") to StringDecoder.decode("49D5445FB3BF8D9C"),
            StringDecoder.decode("8F25C4CF7C5CAA80887FC2D80C") to StringDecoder.decode("C04323C73FCDCE51ED889163B9F16F2903D03417AC8BA1F120D1B57720FDA58F"),
            StringDecoder.decode("8F25C4CF7C5CAA80887DC2D80C") to StringDecoder.decode("C04323C73FCDCE51ED889163B9F16F2903D03417AC8BA1F120D1B57720FDA58F"),
            StringDecoder.decode("8F25C4CF7C5CAA80887EC2D80C") to StringDecoder.decode("C04323C73FCDCE51ED889163B9F16F2903D03417AC8BA1F120D1B57720FDA58F"),
            StringDecoder.decode("8F25C4CF7C5CB1C6C93E59") to StringDecoder.decode("D0AB131848A37601011DC655F82713BE"),
            StringDecoder.decode("8F25C4CF7C5CBAC3EE7D56") to StringDecoder.decode("123E7D9BFAABB40542BA88A37C1EC7B8"),
            StringDecoder.decode("8F25C4CF7C5CB1C4C93D5B") to StringDecoder.decode("636164AD45FC8E9C"),
            StringDecoder.decode("8F25C4CF7C5CB1C2C93E59") to StringDecoder.decode("32DF629E3669190F0D716624A36181CE"),
            StringDecoder.decode("8F25C4CF7C5CBBC0EE7D56") to StringDecoder.decode("5303FD00A0784BAB"),
            StringDecoder.decode("8F25C4CF7C5CBAC4EE7D56") to StringDecoder.decode("372C6E51A59E8ED762CF12D48C7C25E2"),
            StringDecoder.decode("8F25C4CF7C5CBAC5EE7D56") to StringDecoder.decode("123E7D9BFAABB405"),
            StringDecoder.decode("8F25C4CF7C5CBAC7EE7D56") to StringDecoder.decode("372C6E51A59E8ED762CF12D48C7C25E2"),
            StringDecoder.decode("8F25C4CF7C5CBAE1") to StringDecoder.decode("E3C9292C063DB6A0"),
            StringDecoder.decode("8F25C4CF7C5CB8C3EE3E59") to StringDecoder.decode("3A4EDC234C2D16C0"),
            StringDecoder.decode("8F25C4CF7C5CAE9AEC59") to StringDecoder.decode("C895585B161C9FED18F55836547107D9"),
            StringDecoder.decode("8F25C4CF7C5CB199B2") to StringDecoder.decode("8685B7C87BB2A992F3E5A935B1FF7A3B0997A86E4909BB6A7DDA0FB871AED2CA"),
            StringDecoder.decode("8F25C4CF7C5CB5BFC7") to StringDecoder.decode("CF340D02ADF69C042645F8A5C152A6D36B4CF318EEBF6616"),
            StringDecoder.decode("8F25C4CF7C5CB5BEC7") to StringDecoder.decode("CF340D02ADF69C042645F8A5C152A6D36B4CF318EEBF6616"),
            StringDecoder.decode("8F25C4CF7C5CB5BEC9418C065042") to StringDecoder.decode("CF340D02ADF69C042645F8A5C152A6D36B4CF318EEBF6616"),
            StringDecoder.decode("8F25C4CF7C5CA89AEC") to StringDecoder.decode("335F4E0346E32084"),
            StringDecoder.decode("8F25C4CF7C5CB5BF98") to StringDecoder.decode("98CB6027F2C728B8EE2BD8B043BB1DCC"),
            StringDecoder.decode("8F25C4CF7C5CB8C7EE7D56") to StringDecoder.decode("AC766F21EB358B291987ECDEF91CEA85"),
            StringDecoder.decode("8F25C4CF7C5CB8C6EE7D56") to StringDecoder.decode("123E7D9BFAABB405"),
            StringDecoder.decode("8F25C4CF7C5CB8C43658") to StringDecoder.decode("8DB006AAE5F7FC42E25DF529719EE659B1670E2FF988C44A"),
            StringDecoder.decode("8F25C4CF7C5CB5BDC7") to StringDecoder.decode("BCA0D3F79C29B7819E3028A7F06B2B8B70331E7ED4EB9A49E641DE527A0CC76B")
        )
        /**
         * JvmField exposes CREATOR as a static Java field, which is where Android looks for it
         * when it rebuilds a Parcelable.
         */
        @JvmField
        val CREATOR = object: Parcelable.Creator<BaseLargeFile> {
            // Rebuilds the object through the Parcel constructor, which depends on the field order
            // set by writeToParcel.
            override fun createFromParcel(parcel: Parcel): BaseLargeFile {
                return BaseLargeFile(parcel)
            }
            // Returns an array of the requested size with every slot null, for the platform to
            // fill.
            override fun newArray(size: Int): Array<out BaseLargeFile?> {
                return arrayOfNulls(size)
            }
        }
    }
}
