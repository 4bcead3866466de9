/*
 * Shows a full-screen image whose URL arrives in the "imageUrl" intent extra, and lets the user
 * share it or save it to the public Downloads folder. init loads the image with Glide and attaches
 * the share and download click handlers, but only when that extra is present. Sharing fetches the
 * image again as a bitmap, writes it to a JPEG file and hands it to a chooser through a
 * FileProvider Uri. Downloading checks storage permissions on API 23 and later, enqueues a
 * DownloadManager request and records its id; a grant in onRequestPermissionsResult resumes the
 * download. A DownloadReceiver registered in onCreate and unregistered in onDestroy receives
 * download-complete broadcasts.
 */
package main.sam.com.marathishayari

import receivers.DownloadReceiver
import base.BaseActivity
import base.ExtendedActivity
import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FullImageActivity : BaseActivity() {
    companion object {
        const val INITIAL_VALUE = 0
    }
    var shareTextView: TextView? = null
    var downloadTextView: TextView? = null

    override fun getLayoutResId() = R.layout.activity_full_image
    var imageView: ImageView? = null
    /**
     * Every id returned by DownloadManager.enqueue in startDownload is appended here, one per tap
     * that queues a download.
     */
    val downloadIds = ArrayList<Long>()
    val downloadReceiver = DownloadReceiver(this)

    fun init() {
        downloadTextView = findViewById(R.id.download)
        shareTextView = findViewById(R.id.share)
        imageView = findViewById(R.id.iv)

        // With no extra, the view stays empty, neither button gets a listener and no visit events
        // are logged.
        if (intent.getStringExtra("imageUrl") != null) {
            Glide.with(this@FullImageActivity)
                .load(intent.getStringExtra("imageUrl"))
                .into(imageView!!)
            shareTextView?.setOnClickListener {
                // The application context is used so that Glide does not clear this request when
                // the activity stops, and the share can still complete.
                Glide.with(this@FullImageActivity.applicationContext)
                    .asBitmap()
                    .load(intent.getStringExtra("imageUrl"))
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            loadedImage: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            shareBitmap(loadedImage)
                        }
                    })
            }

            downloadTextView?.setOnClickListener {
                val PERMISSION_REQUEST_CODE = 333
                // Below API 23 storage permissions are granted at install time, so the download
                // starts without asking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    when {
                        ContextCompat.checkSelfPermission(
                            this@FullImageActivity,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(
                                    this@FullImageActivity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) == PackageManager.PERMISSION_GRANTED ->
                            startDownload()
                        // This branch and the else branch make the same request for both
                        // permissions, so no rationale is shown before the system dialog.
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this@FullImageActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) ->
                            requestPermissions(
                                arrayOf(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ), PERMISSION_REQUEST_CODE
                            )
                        else -> requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), PERMISSION_REQUEST_CODE
                        )
                    }
                } else
                    startDownload()
            }

            logEvent(hashMapOf(getString(R.string.engage_explorable_content_type) to intent?.getStringExtra("imageUrl")), getString(R.string.image_explicitly_visit_event))
            FirebaseInAppMessaging.getInstance().triggerEvent(getString(R.string.image_explicitly_visit_event))
        }
    }

    override fun getPageMode() = 2
    fun startDownload() {
        val imageUrl = intent.getStringExtra("imageUrl")
        // A null or empty URL does nothing: no request, no event and no toast.
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            val uri = Uri.parse(imageUrl)
            val request = DownloadManager.Request(uri)
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            request.setAllowedOverRoaming(false)
            request.setTitle("Marathi Quotes " + System.currentTimeMillis() + ".png")
            request.setDescription("Downloading Marathi_Quotes.png")
            request.setVisibleInDownloadsUi(true)
            // The file name carries a millisecond timestamp so repeated downloads of the same
            // image get distinct names; it is read separately from the title's, so the two may
            // differ slightly.
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                "Marathi_Quotes" + System.currentTimeMillis() + ".png"
            )

            val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // enqueue returns the id at once while the system download service performs the
            // transfer, so the code below runs as soon as the request is queued.
            val id = downloadManager.enqueue(request)
            downloadIds.add(id)
            logEvent(
                hashMapOf(getString(R.string.entity_id) to getString(R.string.image_explicitly_visit_event)),
                getString(R.string.image_download)
            )
            Toast.makeText(
                this@FullImageActivity,
                "डाउनलोड पूर्ण झाले आहे! कृपया तुमच्या गॅलरीमध्ये तपासा",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    fun shareBitmap(bitmap: Bitmap?) {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/jpeg"

        val bytes = ByteArrayOutputStream()
        // A null bitmap compresses nothing, so an empty file is written and shared; quality 100 is
        // the JPEG maximum.
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // The fixed file name means each share overwrites the file left by the previous one.
        val file = File(
            Environment.getExternalStorageDirectory()
                .toString() + File.separator + "temporary_file.jpg"
        )
        try {
            // createNewFile just returns false when the file already exists, and FileOutputStream
            // then truncates and rewrites it.
            file.createNewFile()
            FileOutputStream(file).use { it.write(bytes.toByteArray()) }
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, "प्रतिमा शेअर करता आली नाही", Toast.LENGTH_LONG).show()
            // Returning here stops the chooser from opening when the image could not be written.
            return
        }

        share.putExtra(
            Intent.EXTRA_TEXT,
            "- Marathi Quotes App Link" + " - https://play.google.com/store/apps/details?id=" + packageName
        )
        // The stream extra is a content Uri for the file just written above, readable by the app
        // that receives the share.
        share.putExtra(
            Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        )
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(share, "Share Image"))
        // The share event is logged once the chooser is launched, whether or not the user picks a
        // target.
        logEvent(
            hashMapOf(getString(R.string.entity_id) to getString(R.string.image_explicitly_visit_event)),
            getString(R.string.image_shared)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver is registered before init, so it already listens by the time any download
        // can be queued.
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        init()
        ExtendedActivity.setUpScreen(this)
        completeSetup()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This must pair with the registration in onCreate, since unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(downloadReceiver)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted permission request delivers empty result arrays
        if (grantResults.isEmpty()) {
            return
        }
        // Only the first result is examined, which is READ_EXTERNAL_STORAGE given the order
        // requested; a denial leaves the download untouched.
        when (grantResults[0]) {
            PackageManager.PERMISSION_GRANTED -> startDownload()
            else -> {
            }
        }
    }
}
