/*
 * Collects a feedback form (one of four types, a description, an optional email and up to three
 * pictures) and sends it through FeedbackSubmitViewModel, opening a thanks screen when the submit
 * succeeds. onCreateContentView must run initViews before bindListeners, because the listeners
 * reach into lateinit views and the adapter. Each picked picture arrives in onActivityResult,
 * which appends its Uri to the adapter's list and its Base64 string to base64Images at the same
 * index; onItemClick removes from both, and submit sends base64Images as the request images. The
 * host activity forwards touches to onTouchEvent, which hides the keyboard while the
 * KeyboardVisibilityListener callbacks report it shown.
 */
package com.evsatia.module_me.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.util.Base64
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.api.model.FeedbackRequest
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import app.config.AppConfig
import app.ui.dialog.LoadingDialog
import app.lang.AppInit
import com.evsatia.bizlibrary.ui.DrawableTextView
import app.util.KeyboardVisibilityListener
import app.util.PermissionHelper
import app.util2.StatusBarUtil
import app.util.ToastHelper
import app.util2.BitmapUtil
import com.evsatia.module_me.R
import app.me.adapter.BaseListAdapter
import app.feedback.adapter.PicturePreviewAdapter
import com.evsatia.module_me.ui.RedStarTextView
import com.evsatia.module_me.ui.activity.FeedbackActivity
import com.evsatia.module_me.ui.activity.ThanksFeedbackActivity
import app.me.viewmodel.FeedbackSubmitViewModel

/**
 * 意见反馈
 */
class FeedbackFragment : BaseExtFragment(),
    View.OnClickListener,
    View.OnTouchListener,
    TextWatcher,
    BaseListAdapter.OnItemClickListener,
    FeedbackActivity.TouchEventListener,
    KeyboardVisibilityListener.Callback {

    /**
     * Shown when a submit starts and dismissed by handleSubmitResult on either outcome.
     */
    private lateinit var loadDialog: LoadingDialog
    private lateinit var rvAddPicture: RecyclerView
    private lateinit var tvType: RedStarTextView
    private lateinit var tvDescription: RedStarTextView
    private lateinit var tvUpload: TextView
    private lateinit var tvEmail: TextView
    private lateinit var tvSuggestion: TextView //建议
    private lateinit var tvAppError: TextView //程序出错
    private lateinit var tvVip: TextView //会员问题
    private lateinit var tvOther: TextView   //其他
    private lateinit var etEmail: EditText //邮箱
    private lateinit var etDescription: EditText //描述
    private lateinit var tvCount: TextView //字数统计
    private lateinit var tvAddPicture: DrawableTextView   //添加图片
    private lateinit var tvSubmit: TextView //提交
    /**
     * Set by onKeyboardShown and onKeyboardHidden, and read by onTouchEvent to decide whether a
     * forwarded touch should hide the keyboard and be consumed.
     */
    private var keyboardVisible = false

    /**
     * Passed to PicturePreviewAdapter as its initial list; later additions and removals go through
     * mAdapter.uris.
     */
    private var selectedUris: MutableList<Uri> = ArrayList()
    private lateinit var mAdapter: PicturePreviewAdapter
    /**
     * Set by the type buttons in onClick: 0 suggestion, 1 app error, 2 vip, 3 other. It starts at
     * 0 to match tvSuggestion being selected in initViews.
     */
    private var feedbackType = 0
    /**
     * Created on first access, which happens in observeViewModel during onCreateContentView, and
     * scoped to this fragment.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[FeedbackSubmitViewModel::class.java]
    }

    /**
     * Runs parallel to the adapter's Uri list, so entry i is the encoded form of picture i; both
     * lists must be changed together so that index-based removal stays aligned.
     */
    private var base64Images: MutableList<String> = ArrayList()

    /**
     * The order matters: views are looked up first, then the listeners that use them are bound,
     * and only then does the observer start delivering submit results.
     */
    override fun onCreateContentView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflateContentView(inflater, container, savedInstanceState)
        this.initViews(view)
        this.bindListeners()
        observeViewModel()
        StatusBarUtil.setTransparentStatusBar(requireActivity())
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_feedback
    }

    /**
     * Dispatches by view identity. The four type buttons act as a single-choice group, and the
     * add-picture button only opens the chooser once PermissionHelper has granted access.
     */
    override fun onClick(v: View?) {
        if (v === tvAddPicture) {
            PermissionHelper.requestPermissions(requireActivity(), ::showImageChooser)
        } else if (v === tvSubmit) {
            // The description is encoded as UTF-8 bytes and then as Base64 with NO_WRAP, so no
            // line breaks are inserted; for example "hi" becomes "aGk=". The email is sent exactly
            // as typed and may be empty.
            val request = FeedbackRequest().apply {
                feedbackType = this@FeedbackFragment.feedbackType
                email = etEmail.text.toString()
                content =
                    Base64.encodeToString(
                        etDescription.text.toString().toByteArray(),
                        Base64.NO_WRAP
                    )
                images = base64Images
            }
            viewModel.submitFeedback(request)
            // The loading dialog is dismissed in handleSubmitResult when the result arrives.
            loadDialog.show()
        } else if (v === tvSuggestion) {
            // Re-tapping the current type does nothing. Otherwise this branch and the three that
            // follow each mark one button selected with white text and reset the other three to
            // feedback_type_normal.
            if (tvSuggestion.isSelected) return
            feedbackType = 0
            tvSuggestion.isSelected = true
            tvAppError.isSelected = false
            tvVip.isSelected = false
            tvOther.isSelected = false
            tvSuggestion.setTextColor(Color.WHITE)
            tvAppError.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.feedback_type_normal
                )
            )
            tvVip.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.feedback_type_normal
                )
            )
            tvOther.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.feedback_type_normal
                )
            )
        } else if (v === tvAppError) {
            if (tvAppError.isSelected) return
            feedbackType = 1
            tvSuggestion.isSelected = false
            tvAppError.isSelected = true
            tvVip.isSelected = false
            tvOther.isSelected = false
            tvSuggestion.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.feedback_type_normal
                )
            )
            tvAppError.setTextColor(Color.WHITE)
            tvVip.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.feedback_type_normal
                )
            )
            tvOther.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.feedback_type_normal
                )
            )
        } else if (v === tvVip) {
            if (tvVip.isSelected) return
            feedbackType = 2
            tvSuggestion.isSelected = false
            tvAppError.isSelected = false
            tvVip.isSelected = true
            tvOther.isSelected = false
            tvSuggestion.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.feedback_type_normal
                )
            )
            tvAppError.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.feedback_type_normal
                )
            )
            tvVip.setTextColor(Color.WHITE)
            tvOther.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.feedback_type_normal
                )
            )
        } else if (v === tvOther) {
            if (tvOther.isSelected) return
            feedbackType = 3
            tvSuggestion.isSelected = false
            tvAppError.isSelected = false
            tvVip.isSelected = false
            tvOther.isSelected = true
            tvSuggestion.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.feedback_type_normal
                )
            )
            tvAppError.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.feedback_type_normal
                )
            )
            tvVip.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.feedback_type_normal
                )
            )
            tvOther.setTextColor(Color.WHITE)
        }
    }

    /**
     * Needs initViews to have run first. The cast requires the fragment to be hosted by
     * FeedbackActivity, and any other host throws ClassCastException.
     */
    private fun bindListeners() {
        tvSuggestion.setOnClickListener(this)
        tvAppError.setOnClickListener(this)
        tvVip.setOnClickListener(this)
        tvOther.setOnClickListener(this)
        tvAddPicture.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
        etDescription.setOnTouchListener(this)
        etDescription.addTextChangedListener(this)
        mAdapter.listener = this
        (activity as FeedbackActivity).addTouchListener(this)

        // Each editable field gets its own layout listener, but both report to the same callbacks,
        // so keyboardVisible reflects whichever field last triggered a change.
        etEmail.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(etEmail, this)
        )
        etDescription.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(etDescription, this)
        )
    }

    /**
     * Finds every view, creates the loading dialog, builds the horizontal picture list and then
     * fills all labels through setText.
     */
    private fun initViews(view: View) {
        tvType = view.findViewById(R.id.fragment_feedback_tv_type)
        tvDescription = view.findViewById(R.id.fragment_feedback_tv_description)
        tvUpload = view.findViewById(R.id.fragment_feedback_tv_upload_screenshots)
        tvEmail = view.findViewById(R.id.fragment_feedback_tv_contact_email)
        tvSuggestion = view.findViewById(R.id.fragment_feedback_tv_suggestion)
        tvAppError = view.findViewById(R.id.fragment_feedback_tv_app_error)
        tvVip = view.findViewById(R.id.fragment_feedback_tv_vip)
        tvOther = view.findViewById(R.id.fragment_feedback_tv_other)
        // Selected to match feedbackType's initial value of 0.
        tvSuggestion.isSelected = true
        etEmail = view.findViewById(R.id.fragment_feedback_et_email)
        etDescription = view.findViewById(R.id.fragment_feedback_et_description)
        tvCount = view.findViewById(R.id.fragment_feedback_tv_count)
        tvAddPicture = view.findViewById(R.id.fragment_feedback_tv_add_picture)
        tvSubmit = view.findViewById(R.id.fragment_feedback_tv_submit)

        loadDialog = LoadingDialog(requireActivity())
        loadDialog.setLoadingText(AppInit.getString(60373))

        rvAddPicture = view.findViewById(R.id.fragment_feedback_rv_add_picture)
        // The adapter layout is item_feedback_picture, and it starts from selectedUris, which is
        // empty here.
        mAdapter = PicturePreviewAdapter(requireActivity(), R.layout.item_feedback_picture, selectedUris)
        rvAddPicture.adapter = mAdapter
        // With no item animator, inserting or removing a picture updates the row at once, without
        // animation.
        rvAddPicture.itemAnimator = null
        rvAddPicture.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)

        setText()

    }

    /**
     * All visible labels come from AppInit.getString by numeric key. The two hints are wrapped in
     * a 15dip AbsoluteSizeSpan, with true meaning the size is in dip, so they render at that size
     * regardless of the fields' own text size.
     */
    private fun setText() {
        val titleSuggest: String = AppInit.getString(60346)
        val titleApp: String = AppInit.getString(60347)
        val titleVip: String = AppInit.getString(60348)
        val titleOther: String = AppInit.getString(60349)
        val emailTip: String = AppInit.getString(60350)
        val descriptionTip: String = AppInit.getString(60351)
        val counStr: String = AppInit.getString(30609)
        val submit: String = AppInit.getString(60352)
        val picture: String = AppInit.getString(30606)

        tvType.setText(AppInit.getString(60342))
        tvEmail.setText(AppInit.getString(60343))
        tvUpload.setText(AppInit.getString(60344))
        tvDescription.setText(AppInit.getString(60345))
        tvSuggestion.setText(titleSuggest)
        tvAppError.setText(titleApp)
        tvVip.setText(titleVip)
        tvOther.setText(titleOther)


        val emailSpanned = SpannableString(emailTip)
        val emailSizeSpan = AbsoluteSizeSpan(15, true)
        emailSpanned.setSpan(emailSizeSpan, 0, emailSpanned.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        etEmail.hint = emailSpanned //邮箱

        val descriptionSpanned = SpannableString(descriptionTip)
        descriptionSpanned.setSpan(
            emailSizeSpan,
            0,
            descriptionSpanned.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        etDescription.hint = descriptionSpanned

        // Shows the initial counter text until the first edit replaces it in onTextChanged.
        tvCount.text = counStr

        tvSubmit.text = submit
        tvAddPicture.text = picture


    }

    /**
     * The count is start plus count, followed by a suffix string. When typing at the end of four
     * characters, start is 4 and count is 1, so the label reads "5" plus the suffix.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        tvCount.text = (start + count).toString() + AppInit.getString(30608)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Submit is enabled only while the description has a non-whitespace character, so clearing it
     * or leaving only spaces disables the button again.
     */
    override fun afterTextChanged(s: Editable?) {
        tvSubmit.isEnabled = !etDescription.text.isNullOrBlank()
    }

    /**
     * Always returns false, so the EditText still handles every touch itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // 描述超过4行时，不让父布局拦截滑动
        if (etDescription.lineCount > 4) {
            v?.parent?.requestDisallowInterceptTouchEvent(true)
        }
        // ACTION_MASK strips the pointer index bits, so multi-touch variants still match MOVE and
        // UP.
        when (event?.action?.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_MOVE -> {
                // While a drag is in progress the field stops being focusable; on release focus is
                // restored and the parent may intercept touches again.
                etDescription.isFocusable = false
            }

            MotionEvent.ACTION_UP -> {
                etDescription.isFocusable = true
                etDescription.isFocusableInTouchMode = true
                v?.parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }

    /**
     * Called by FeedbackActivity through TouchEventListener. It consumes the event only when the
     * keyboard is up and has just been asked to hide; otherwise the activity keeps handling the
     * touch.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (keyboardVisible) {
            val imm =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireActivity().window.decorView.windowToken, 0)
            true
        } else {
            false
        }
    }

    override fun onKeyboardShown() {
        keyboardVisible = true
    }

    override fun onKeyboardHidden() {
        keyboardVisible = false
    }

    /**
     * Pairs with addTouchListener in bindListeners, so the activity stops forwarding touches to a
     * fragment whose views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as FeedbackActivity).removeTouchListener(this)
    }

    /**
     * Runs as the PermissionHelper callback. It configures the chooser with the app's display name
     * and share text, and the chosen picture comes back in onActivityResult under
     * REQUEST_CODE_CHOOSE_IMAGE.
     */
    private fun showImageChooser() {

        val appConfig: AppConfig = AppConfig.getInstance()

        val selection = h.v.a.a_2.d(this).a(h.v.a.b.k())
        selection.m(R.style.ImageChooserTheme)
        selection.b(false)
        selection.c(
            h.v.a.n.a.b(
                true,
                appConfig.displayName,
                appConfig.shareText
            )
        )
        selection.i(1)
        selection.k(1)
        selection.n(0.85f)
        selection.h(false)
        selection.l(true)
        selection.j(false)
        selection.a(true)
        selection.g(h.v.a.l.b.a_2())
        selection.e(REQUEST_CODE_CHOOSE_IMAGE)
    }

    /**
     * Both outcomes dismiss the dialog. On success the thanks screen is started and the host
     * activity is finished, so the user cannot return to this form.
     */
    private fun handleSubmitResult(success: Boolean) {
        if (success) {
            loadDialog.dismiss()
            viewModel.setFeedbackEnabled(true)
            // 反馈成功
            val intent = Intent(activity, ThanksFeedbackActivity::class.java)
            startActivity(intent)
            requireActivity().finish()
        } else {
            // On failure the dialog is dismissed and a toast is shown; the form keeps its input so
            // it can be submitted again.
            loadDialog.dismiss()
            ToastHelper.showToast(requireContext(), AppInit.getString(60396))
        }
    }

    /**
     * Bound to viewLifecycleOwner, so results stop arriving once the view is destroyed, and
     * loadDialog is not touched after that.
     */
    private fun observeViewModel() {
        viewModel.submitStatus.observe(viewLifecycleOwner) { success ->
            handleSubmitResult(success)
        }
    }

    /**
     * Only a result with this fragment's request code and RESULT_OK is handled, and only the first
     * returned Uri is used.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE_IMAGE && resultCode == Activity.RESULT_OK) {

            val selectedUri = h.v.a.a_2.g(data)
            val imageUri = selectedUri[0]
            val list = mAdapter.uris
            // A picture that can't be decoded is not added (toBase64 of null throws), so the Uri
            // list and base64Images stay in step.
            val bitmap = BitmapUtil.loadCorrectedBitmap(requireActivity(), imageUri) ?: return
            val base64String = BitmapUtil.toBase64(bitmap)
            list.add(imageUri)
            base64Images.add(base64String)

            // For example, after the second picture the button reads "2" plus the suffix, and
            // after the third it is hidden, which caps the list at three.
            if (list.size < 3) {
                tvAddPicture.text = list.size.toString() + AppInit.getString(30607)
            } else {
                tvAddPicture.visibility = View.GONE
            }
            mAdapter.notifyItemInserted(list.size)

            // The bitmap is only needed to produce the Base64 string, so it is recycled as soon as
            // that string exists.
            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
                System.gc()
            }
        }
    }

    /**
     * Removes picture position from both parallel lists. For example, with three pictures,
     * removing index 0 leaves two, and the add button reappears with "2" plus the suffix.
     */
    override fun onItemClick(view: View, position: Int) {
        val list = mAdapter.uris
        list.removeAt(position)
        base64Images.removeAt(position)
        if (list.size < 3) {
            tvAddPicture.visibility = View.VISIBLE
            tvAddPicture.text = list.size.toString() + AppInit.getString(30607)
        }
        mAdapter.notifyItemRemoved(position)
        // Rebinds the rows after the removed one, so their positions match the shifted list
        // indices for the next click.
        mAdapter.notifyItemRangeChanged(position, list.size)
    }

    companion object {
        /**
         * Matched against requestCode in onActivityResult so that results for other requests are
         * ignored.
         */
        private const val REQUEST_CODE_CHOOSE_IMAGE = 123456
    }
}
