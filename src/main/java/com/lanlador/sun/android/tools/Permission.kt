/*
 * Each extension checks one runtime permission. If it is granted, success runs at once; otherwise
 * a rationale toast may show and the permission is requested with a fixed code. success is not
 * called after the user grants the permission. The caller must handle onRequestPermissionsResult
 * with the matching code and call again. Fragment variants use context!! and activity!!, so the
 * fragment must be attached, and they request through the fragment so the result reaches it.
 */
package com.lanlador.sun.android.tools

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

/**
 * Request codes to match in onRequestPermissionsResult, one for each permission checked below.
 */
const val LOCATION_REQUEST_CODE = 333

const val CAMERA_REQUEST_CODE = 444

/**
 * Used by both albumPermission variants for WRITE_EXTERNAL_STORAGE.
 */
const val WRITE_REQUEST_CODE = 555

const val PHONE_REQUEST_CODE = 666

fun Activity.locationPermission(success: () -> Unit) {
    if (ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        // Returns true only after an earlier denial, so the first request shows no toast.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) toast("需要获取您当前定位")
        // The request is asynchronous and returns immediately. The outcome arrives later with
        // LOCATION_REQUEST_CODE.
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            LOCATION_REQUEST_CODE
        )
    } else {
        // The only path that calls success: the permission was already granted.
        success()
    }
}

fun Activity.phonePermission(success: () -> Unit) {
    if (ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.CALL_PHONE
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.CALL_PHONE
            )
        ) toast("需要拨打电话权限")
        // The grant outcome arrives with PHONE_REQUEST_CODE. Only after a grant can callPhone's
        // ACTION_CALL start.
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.CALL_PHONE),
            PHONE_REQUEST_CODE
        )
    } else {
        success()
    }
}

fun Activity.cameraPermission(success: () -> Unit) {
    if (ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.CAMERA
            )
        ) toast("需要获取相机权限")
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.CAMERA),
            CAMERA_REQUEST_CODE
        )
    } else {
        success()
    }
}

fun Fragment.cameraPermission(success: () -> Unit) {
    // context!! throws if the fragment is not attached.
    if (ActivityCompat.checkSelfPermission(
            context!!,
            Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        // Uses the fragment's own rationale check, unlike the later Fragment variants, which ask
        // the host activity.
        if (shouldShowRequestPermissionRationale(
                Manifest.permission.CAMERA
            )
        ) toast("需要获取相机权限")
        // Fragment.requestPermissions delivers the result to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            CAMERA_REQUEST_CODE
        )
    } else {
        success()
    }
}

fun Activity.albumPermission(success: () -> Unit) {
    // Gates on WRITE_EXTERNAL_STORAGE and requests it with WRITE_REQUEST_CODE.
    if (ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) toast("需要相册访问权限")
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            WRITE_REQUEST_CODE
        )
    } else {
        success()
    }
}

fun Fragment.albumPermission(success: () -> Unit) {
    if (ActivityCompat.checkSelfPermission(
            context!!,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        // Asks the host activity for the rationale. activity!! throws if the fragment is detached.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) toast("需要相册访问权限")
        requestPermissions(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            WRITE_REQUEST_CODE
        )
    } else {
        success()
    }
}

fun Fragment.phonePermission(success: () -> Unit) {
    if (ActivityCompat.checkSelfPermission(
            context!!,
            Manifest.permission.CALL_PHONE
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        // Same host-activity rationale check as albumPermission, for CALL_PHONE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity!!,
                Manifest.permission.CALL_PHONE
            )
        ) toast("需要拨打电话权限")
        requestPermissions(
            arrayOf(Manifest.permission.CALL_PHONE),
            PHONE_REQUEST_CODE
        )
    } else {
        // Runs only when CALL_PHONE is already granted.
        success()
    }
}
