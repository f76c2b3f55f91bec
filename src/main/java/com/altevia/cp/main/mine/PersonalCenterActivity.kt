/*
 * Lets the user change their password and name and replace their avatar. The avatar path runs from
 * a popup menu (camera or gallery) through runtime permission checks and then an activity result.
 * It goes on to a square crop, and the cropped image is encoded as Base64 and posted to
 * "user/updateHead". dataBind must run before any click, because it creates mChecker and mMenuView
 * and fixes the temp photo path and the crop destination. The whole flow shares those fields.
 * mTempPhotoPath is written by the camera and deleted once cropping ends, whether the crop
 * succeeds or fails.
 */
package com.altevia.cp.main.mine

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast

import com.kevin.crop.UCrop
import com.altevia.utils.ApiClient
import com.altevia.utils.BitmapRotator
import com.altevia.utils.DialogUtils
import com.altevia.utils.JsonUtils
import com.altevia.utils.net.HttpCallback
import com.altevia.base.AbsBaseActivity
import com.altevia.cp.R
import com.altevia.cp.entities.ResultInfo
import com.altevia.cp.main.login.activities.ResetPwdActivity
import com.altevia.cp.utils.PermissionHelper
import com.altevia.cp.view.SelectView
import com.altevia.cp.view.TitleBar
import com.altevia.global.App

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

import org.apache.commons.lang3.StringUtils

class PersonalCenterActivity : AbsBaseActivity(), View.OnClickListener {

    /**
     * Created in dataBind. onClick dereferences it with !!, so no click may arrive before dataBind
     * has run.
     */
    private var mChecker: PermissionHelper? = null
    /**
     * Storage request codes. onRequestPermissionsResult resumes takePhoto when the write request
     * (102) is granted.
     */
    protected val REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101
    protected val REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102
    /**
     * Inflated once by inflatePictureMenu. Each PopupWindow built by showPopupWindow wraps this
     * same view.
     */
    lateinit var mMenuView: View
    var popupWindow: PopupWindow? = null
    /**
     * The camera writes its full-size shot to a file on the external storage root. That file is
     * removed after a crop result or a crop error.
     */
    private var mTempPhotoPath: String? = null
    /**
     * A single fixed file in cacheDir. Every crop writes over the previous output.
     */
    private var mDestinationUri: Uri? = null
    /**
     * Both codes are passed to ActivityCompat.requestPermissions from
     * showRequestStoragePermissionDialog. They are matched again in onRequestPermissionsResult.
     */
    private val PERMISSION_REQUEST_CODE_CAMERA = 10002
    private val CAMERA_REQUEST_CODE = 1
    /**
     * Passed to UCrop.start. onActivityResult checks REQUEST_CROP with RESULT_OK for success, and
     * with RESULT_ERROR for failure.
     */
    val REQUEST_CROP = 69
    val RESULT_ERROR = 96

    override fun layout(): Int {
        return R.layout.mine_center_personal_activity
    }

    override fun dataBind() {
        // Everything below must be ready before the first tap. That covers the checker, the menu
        // listeners and both file locations.
        mChecker = PermissionHelper(mActivity)
        findViewById<SelectView>(R.id.sv_person_changepwd).setOnClickListener(this)
        findViewById<SelectView>(R.id.sv_person_icon).setOnClickListener(this)
        findViewById<SelectView>(R.id.sv_person_name).setOnClickListener(this)

        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setLeftIcon(R.mipmap.back_white)

        inflatePictureMenu(this)
        mDestinationUri = Uri.fromFile(File(mActivity.cacheDir, "cropImage.jpeg"))
        mTempPhotoPath = Environment.getExternalStorageDirectory().toString() + File.separator + "photo.jpeg"
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onClick(v: View) {
        // One listener serves both the screen rows and the popup menu buttons, because dataBind
        // and inflatePictureMenu both register this activity.
        when (v.id) {
            R.id.picture_selector_take_photo_btn -> {
                // The camera permission is checked here. The storage write permission is checked
                // separately inside takePhoto, so taking a photo can need two grants in turn.
                if (mChecker!!.lacksPermission(Manifest.permission.CAMERA)) {
                    showRequestStoragePermissionDialog(PERMISSION_REQUEST_CODE_CAMERA)
                } else {
                    takePhoto()
                }
            }
            R.id.picture_selector_pick_picture_btn -> pickFromGallery()
            R.id.picture_selector_cancel_btn -> dismissPopupWindow()
            R.id.sv_person_changepwd -> launch(this, ResetPwdActivity::class.java)
            R.id.sv_person_icon -> showPopupWindow(this)
            R.id.sv_person_name -> launch(this, SettingNameActivity::class.java)
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //更新用户名
        val nickName = userData.userInfo.nickName
        // A null or empty nickname is shown as an empty string.
        val showNName = if (StringUtils.isEmpty(nickName)) "" else nickName
        val sv_name = findViewById<SelectView>(R.id.sv_person_name)
        sv_name.setResult(showNName)
    }

    fun inflatePictureMenu(context: Context) {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflated with no parent. The PopupWindow supplies the layout size when it is shown.
        mMenuView = inflater.inflate(R.layout.pop_choosepic_layout, null)
        mMenuView.findViewById<View>(R.id.picture_selector_take_photo_btn)
            .setOnClickListener(this)
        mMenuView.findViewById<View>(R.id.picture_selector_pick_picture_btn)
            .setOnClickListener(this)
        mMenuView.findViewById<View>(R.id.picture_selector_cancel_btn)
            .setOnClickListener(this)
    }

    /**
     * 显示菜单popupWindow
     */
    fun showPopupWindow(activity: Activity) {
        // A new PopupWindow is built on every show; one still showing holds mMenuView, so it
        // stays. The listeners live on mMenuView, which is inflated once and reused.
        if (popupWindow != null && popupWindow!!.isShowing) return
        this.popupWindow = PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        this.popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.popupWindow!!.showAtLocation(
            activity.window.decorView,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
        )
        this.popupWindow!!.animationStyle = android.R.style.Animation_InputMethod
        this.popupWindow!!.isFocusable = false
        this.popupWindow!!.update()
    }

    fun dismissPopupWindow() {
        // Clearing the field lets the next showPopupWindow build a fresh window. The guard makes
        // calls with no window showing do nothing.
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
            popupWindow = null
        }
    }

    /**
     * 拍照
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun takePhoto() {
        // If the permission is missing, the method requests it and returns without touching the
        // popup. A grant of request 102 calls takePhoto again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(
                    mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "拍照时需要存储权限",
                    REQUEST_STORAGE_WRITE_ACCESS_PERMISSION
                )
                return
            }
        }
        // The menu is closed only once every permission is held, just before the camera starts.
        popupWindow!!.dismiss()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // On N and later the file is exposed through a FileProvider whose authority equals the app
        // package name. Earlier versions pass a plain file URI. Both point at mTempPhotoPath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    mActivity,
                    App.getInstance().packageName,
                    File(mTempPhotoPath)
                )
            )
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(mTempPhotoPath)))
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(intent, CAMERA_REQUEST_CODE)
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected fun requestPermission(permission: String, rationale: String, requestCode: Int) {
        // When a rationale is due, the request runs only if the user confirms the dialog. Cancel
        // has a null listener, so nothing is requested.
        if (shouldShowRequestPermissionRationale(permission)) {
            DialogUtils.showDialog(mActivity, "权限需求", rationale, DialogInterface.OnClickListener { dialog, which ->
                requestPermissions(arrayOf(permission), requestCode)
            }, null, "确定", "取消")

        } else {
            requestPermissions(arrayOf(permission), requestCode)
        }
    }

    /**
     * The gallery pick result code. onActivityResult routes on it to read the chosen image URI
     * from the returned intent.
     */
    private val GALLERY_REQUEST_CODE = 0

    /**
     * 从相册中选择
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun pickFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(
                    mActivity, Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    "选择图片时需要读取权限",
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION
                )
                return
            }
        }
        popupWindow!!.dismiss()
        val pickIntent = Intent(Intent.ACTION_PICK, null)
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(pickIntent, GALLERY_REQUEST_CODE)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Camera, gallery and crop successes all need RESULT_OK. A crop failure arrives separately
        // with RESULT_ERROR.
        if (resultCode == RESULT_OK) {

            if (requestCode == CAMERA_REQUEST_CODE) {
                // The camera result intent is ignored, because the photo is read back from
                // mTempPhotoPath. A media refresh runs before the file is handed to the cropper as
                // a file URI.
                val file = File(mTempPhotoPath)
                DialogUtils.refreshMediaFile(mActivity, mTempPhotoPath)
                val uri = Uri.fromFile(file)
                startCropActivity(uri)
            } else if (requestCode == GALLERY_REQUEST_CODE) {
                // For a gallery pick, the chosen image URI comes only from the returned intent's
                // data.
                val uri = data!!.data
                startCropActivity(uri)
            } else if (requestCode == REQUEST_CROP) {
                handleCropResult(data!!)
            }
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_ERROR) {
            handleCropError(data!!)
        }
        // super is called after routing, for every request and result code.
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleCropError(result: Intent) {
        // The temp camera file is deleted before the error is reported, even when the image came
        // from the gallery.
        deleteTempPhotoFile()
        val cropError = UCrop.getError(result)
        if (cropError != null) {
            Toast.makeText(mActivity, cropError.message, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(mActivity, "无法剪切选择图片", Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleCropResult(result: Intent) {
        deleteTempPhotoFile()
        val resultUri = UCrop.getOutput(result)
        if (resultUri != null) {
            var bitmap: Bitmap? = null
            try {
                // The bitmap only confirms that the crop output can be decoded. onPictureSelected
                // reads the image again through its file path.
                bitmap = MediaStore.Images.Media.getBitmap(mActivity.contentResolver, resultUri)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // A missing output URI and an undecodable output both end with the same toast and no
            // upload.
            if (bitmap == null) {
                Toast.makeText(mActivity, "无法剪切选择图片", Toast.LENGTH_SHORT).show()
                return
            }
            onPictureSelected(resultUri, bitmap)
        } else {
            Toast.makeText(mActivity, "无法剪切选择图片", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * 上传头像
     */
    private fun onPictureSelected(fileUri: Uri, bitmap: Bitmap) {
        // Turns the URI's encoded path into a plain file path, for example "%20" becomes a space.
        // This assumes the file-scheme URI that mDestinationUri produces.
        val decode = Uri.decode(fileUri.encodedPath)
        val base64String = BitmapRotator.imageToBase64(decode)
        // An empty encoding means no request is sent and no message is shown.
        if (!TextUtils.isEmpty(base64String)) {
            val bodyArgs = HashMap<String, Any>()
            bodyArgs["headBase64"] = base64String
            ApiClient.getInstance(mActivity).post(ApiClient.getUrl("user/updateHead"), bodyArgs, headListener)
        }
    }

    /**
     * onReqStart and onReqFinish bracket the request with the loading indicator.
     */
    var headListener: HttpCallback = object : HttpCallback(this) {
        override fun onSuccess(result: String) {
            val bean = JsonUtils.parseObject(result, ResultInfo::class.java)
            DialogUtils.showMessage(mActivity, bean.displayInfo)
            // The "data" field is taken from the raw response text, separately from the ResultInfo
            // parse used for the message.
            val data = JsonUtils.getValue(result, "data")

            //更新存储头像
            // Keeps the stored user info in step with the head path returned under "data".
            userData.userInfo.headPath = data
        }

        override fun onReqStart() {
            showLoading(true)
        }

        override fun onReqFinish() {
            showLoading(false)
        }
    }

    private fun deleteTempPhotoFile() {
        val tempFile = File(mTempPhotoPath)
        // The file is removed only if it is a regular file. The result of delete is not checked.
        if (tempFile.exists() && tempFile.isFile) {
            tempFile.delete()
        }
    }

    fun startCropActivity(uri: Uri) {

        // mDestinationUri is set in dataBind. Output is forced to a 1:1 ratio and capped at 512 by
        // 512 pixels, and the result returns with REQUEST_CROP.
        UCrop.of(uri, mDestinationUri!!)
            .withAspectRatio(1f, 1f) // 设置宽高比
            .withMaxResultSize(512, 512)
            .withTargetActivity(CropActivity::class.java)// 自定义 Activity
            .start(mActivity, REQUEST_CROP)
    }

    private fun showRequestStoragePermissionDialog(requestCode: Int) {
        // The confirm button asks for the camera permission under the given request code. The
        // cancel button does nothing.
        DialogUtils.showConfirmDialog(mActivity, "\"app\"想要获取\"拍照权限\"",
            DialogInterface.OnClickListener { dialog, which ->
                ActivityCompat.shouldShowRequestPermissionRationale(
                    mActivity,
                    Manifest.permission.CAMERA
                )
                ActivityCompat.requestPermissions(
                    mActivity,
                    arrayOf(Manifest.permission.CAMERA), requestCode
                )
            }, DialogInterface.OnClickListener { _, _ -> }, "确定", "取消")

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (PERMISSION_REQUEST_CODE_CAMERA == requestCode) {
            // Only the first grant result is checked, since each request asks for a single
            // permission. An empty array counts as denied.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto()
            } else {
                DialogUtils.showMessage(mActivity, "获取拍照权限失败,请在\"系统设置\"->\"授权管理\"中打开权限")
            }
        } else if (REQUEST_STORAGE_WRITE_ACCESS_PERMISSION == requestCode) {
            // A storage grant resumes takePhoto, which then launches the camera because both
            // permissions are now held.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto()
            } else {
                DialogUtils.showMessage(mActivity, "获取存储权限失败,请在\"系统设置\"->\"授权管理\"中打开权限")
            }
        }
    }
}
