/*
 * A name and an icon, with isScanning mutable and true at creation.
 */
package unnamed

// A category in the scanning list: its spinner turns into a tick once its scanner has reported.
class ScanInfo(val name: String, val iconRes: Int) {
    var isScanning = true
}
