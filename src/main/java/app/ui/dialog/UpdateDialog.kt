/*
 * Shows an update prompt built from a Message2, with the current version label, the channel text
 * as a description, an update button and a close icon. Tapping update opens a view intent made
 * from a resolved host plus the link, or falls back to openMarket with this app's package name
 * when there is no link. openMarket tries a primary market URI, pinned to the package in
 * googlePlayPkg when something can resolve it, then a second URI, and otherwise shows a toast.
 * When isRead is false the update becomes mandatory, because the close icon is hidden and
 * cancelling is disabled.
 */
package app.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.DialogDefaults
import app.LayoutIds
import app.ViewIds
import app.bootstrap.AppBootstrap
import app.config.AppConfig
import app.data.Message2
import app.lang.AppInit
import app.util.ToastHelper
import log.Logger

class UpdateDialog(context: Context, private val updateInfo: Message2?, themeId: Int = DialogDefaults.b) :
    AlertDialog(context, themeId), View.OnClickListener {
    /**
     * Held so that click handlers can start activities and read the package name.
     */
    private var mContext: Context? = context
    private lateinit var tvVersion: TextView
    private lateinit var tvRenew: TextView
    private lateinit var ivClose: ImageView
    private lateinit var tvDes: TextView
    private lateinit var tvTitle: TextView
    override fun onClick(v: View?) {
        when (v) {
            tvRenew -> {
                // A null updateInfo or a null or empty link both lead to the market branch.
                if (!updateInfo?.link.isNullOrEmpty()) {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    // The link is appended directly to the resolved host, so any needed separator
                    // must already be in one of the two parts.
                    val url: String = AppBootstrap.resolveHost(updateInfo?.title!!)
                    intent.data = Uri.parse(url + updateInfo?.link)
                    mContext?.startActivity(intent)
                } else {
                    val mPackageName: String = mContext!!.packageName
                    openMarket(mContext!!, mPackageName)
                }
            }
            ivClose -> {
                dismiss()
            }
        }
    }

    /**
     * 跳到应用市场
     *
     * @param context     上下文
     * @param packageName 包名
     */
    fun openMarket(context: Context, packageName: String?) {
        val marketPkg = AppInit.getString3(30282)
        val googlePlayPkg = AppInit.getString3(30281)
        val appPkg = AppInit.getString3(30280)
        // A missing package name returns silently and shows nothing.
        if (packageName == null || packageName.isEmpty()) {
            return
        }
        try {
            val pm = context.packageManager
            val mainIntent = Intent(Intent.ACTION_VIEW)
            mainIntent.data = Uri.parse(marketPkg + packageName)
            // The package is pinned only after the resolve check, so if that package cannot handle
            // the intent, startActivity throws and the catch below handles it.
            if (mainIntent.resolveActivity(pm) != null) {
                mainIntent.setPackage(googlePlayPkg)
            } else {
                // Tries the second URI form without a pinned package.
                mainIntent.data = Uri.parse(appPkg + packageName)
                if (mainIntent.resolveActivity(pm) == null) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
                    return
                }
            }
            context.startActivity(mainIntent)
        } catch (e: Exception) {
            Logger.logException(e)
            ToastHelper.showToast(context, AppInit.getString3(60003))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.updateDialog)
        tvTitle = findViewById(ViewIds.updateTvVersionUpdate)
        tvVersion = findViewById(ViewIds.updateTvVersion)
        tvDes = findViewById(ViewIds.updateTvDes)
        tvRenew = findViewById(ViewIds.updateRenew)
        ivClose = findViewById(ViewIds.updateIvClose)
        // The version label is a fixed prefix followed by this build's versionName.
        val version: String = AppInit.getString3(30260) + AppConfig.getInstance().versionName
        tvVersion.text = version
        tvDes.text = updateInfo?.channel

        // updateInfo must be non-null by the time the dialog is created, and isRead being false
        // makes the dialog impossible to close without updating.
        if (!updateInfo!!.isRead) {
            ivClose.visibility = View.GONE
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        tvRenew.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        // The button and title texts are set again from the string source every time the dialog is
        // created.
        tvRenew.text = AppInit.getString3(60051)
        tvTitle.text = AppInit.getString3(60052)
    }
}
