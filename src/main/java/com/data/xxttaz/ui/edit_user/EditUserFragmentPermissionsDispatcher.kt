/*
 * Gates getPicture behind camera and storage permissions. getPictureWithPermissionCheck calls it
 * at once if all of them are held and otherwise requests them under REQUEST_GETPICTURE.
 * onRequestPermissionsResult then calls it when that request comes back fully granted.
 */
package com.data.xxttaz.ui.edit_user

import permissions.dispatcher.PermissionUtils

private const val REQUEST_GETPICTURE = 0

private val PERMISSION_GETPICTURE = arrayOf("android.permission.CAMERA" ,"android.permission.READ_EXTERNAL_STORAGE" ,"android.permission.WRITE_EXTERNAL_STORAGE" )

fun EditUserFragment.getPictureWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GETPICTURE)) {
    getPicture()
  } else {
    requestPermissions(PERMISSION_GETPICTURE, REQUEST_GETPICTURE)
  }
}

fun EditUserFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  // Results for any other request code are ignored.
  when (requestCode) {
    REQUEST_GETPICTURE -> {
      // If any permission is denied, the picker stays closed and nothing else happens.
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        getPicture()
      }
    }
  }
}
