/*
 * Reuses the library's barcode CaptureActivity unchanged under its own class.
 */
package com.hikvision.carservice.ui.home

import com.journeyapps.barcodescanner.CaptureActivity

class PotriatScanActivity : CaptureActivity()
