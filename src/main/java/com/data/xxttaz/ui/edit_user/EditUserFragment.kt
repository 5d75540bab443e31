/*
 * Lets the user change their display name and avatar. The current name and avatar URL come from
 * Preference-backed properties. Picking an image goes through the permission check, then
 * PictureSelector, then the view model's uploadImage, whose result arrives in picPath. saveMemData
 * sends the edited name with picPath's URL, or the stored URL if none, and the host finishes once
 * saveState emits. Name edits and picker results toggle the host's save button through
 * setLastEnable.
 */
package com.data.xxttaz.ui.edit_user

import android.Manifest
import android.text.Editable
import android.text.TextWatcher
import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.data.Preference
import com.data.xxttaz.data.USER_FACE
import com.data.xxttaz.data.USER_NAME
import com.data.xxttaz.util.GlideEngine
import com.data.xxttaz.util.GlideUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.wukangjie.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_edit_user.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.dispatcher.NeedsPermission

class EditUserFragment : BaseFragment() {
    companion object {
        fun newInstance(): EditUserFragment = EditUserFragment()

    }

    private val mViewModel: EditUserViewModel by viewModel()

    /**
     * Both are delegated to Preference under USER_NAME and USER_FACE with empty defaults, giving
     * the stored name and avatar URL.
     */
    var name: String by Preference(USER_NAME, "")
    var pic: String by Preference(USER_FACE, "")
    /**
     * The last picker result, passed back as selectionData so that the picker opens with the
     * previous choice already marked.
     */
    var list: List<LocalMedia> = mutableListOf()
    override fun getLayoutId(): Int = R.layout.fragment_edit_user

    override fun initView() {
        nameValue.setText(name)
        GlideUtils.loadCornerImage(_mActivity, pic, avatarIv, 2)
        // Goes through the permission dispatcher rather than getPicture, so the picker opens only
        // once camera and storage permissions are held.
        avatarIv.setOnClickListener {
            getPictureWithPermissionCheck()
        }
        // Tapping anywhere on the avatar row acts like tapping the image.
        avatarLl.setOnClickListener {
            avatarIv.callOnClick()
        }
        nameValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Save is disabled when the name is blank or equals the stored name; for example,
                // retyping the stored "Tom" as "Tom" disables it. The type check makes this a
                // no-op in any other host.
                if (s.isBlank() || s.toString() == name) {
                    if (_mActivity is EditUserActivity) {
                        (_mActivity as EditUserActivity).setLastEnable(false)
                    }
                } else {
                    if (_mActivity is EditUserActivity) {
                        (_mActivity as EditUserActivity).setLastEnable(true)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun initData() {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the dispatcher's two-argument extension, so a granted request goes on to
        // open the picker.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    fun saveMemData() {
        val memName = nameValue.text.toString()
        // A null or blank picPath means no upload URL has arrived, so the stored avatar URL is
        // sent instead.
        val picUrl =
            if (mViewModel.picPath.value.isNullOrBlank()) pic else mViewModel.picPath.value!!
        mViewModel.saveMemData(memName, picUrl)
    }

    @NeedsPermission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun getPicture() {
        PictureSelector.create(this) // 进入相册
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1) // 最大图片选择数量  int
            .selectionData(list)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    // Stored even when empty, so an empty result also clears the preselection.
                    list = result
                    // Only the first item is used, in line with maxSelectNum(1). Save is enabled
                    // as soon as an image is picked, before uploadImage reports back.
                    if (result.isNotEmpty()) {
                        if (_mActivity is EditUserActivity) {
                            (_mActivity as EditUserActivity).setLastEnable(true)
                        }
                        val realPath = result[0].realPath
                        mViewModel.uploadImage(realPath)
                    } else {
                        // An empty result disables save.
                        if (_mActivity is EditUserActivity) {
                            (_mActivity as EditUserActivity).setLastEnable(false)
                        }
                    }
                }

                override fun onCancel() {

                }
            })
    }


    override fun createObserver() {
        mViewModel.picPath.observe(this) {
            // A blank upload result shows the stored avatar again instead of the new one.
            if (it.isNullOrBlank()) {
                GlideUtils.loadCornerImage(_mActivity, pic, avatarIv, 2)

            } else {
                GlideUtils.loadCornerImage(_mActivity, it, avatarIv, 2)
            }

        }
        // Any emission closes the screen; the emitted value is not checked.
        mViewModel.saveState.observe(this) {
            _mActivity.finish()
        }

    }

}
