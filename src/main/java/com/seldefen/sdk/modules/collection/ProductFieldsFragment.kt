package com.seldefen.sdk.modules.collection

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import app.collection.EnrolmentResultHandler
import app.collection.IdScanEnrolmentResultHandler
import app.collection.ExitWithErrorAction
import app.collection.JalvoLiaResultLogger
import app.collection.JalvoliaUnsuccessfulAction
import app.collection.NoOpAction
import app.collection.ProceedJalvoliaAction
import app.collection.SessionResultToast
import app.collection.ShowErrorStatusAction
import app.collection.WorkflowResultHandler
import com.seldefen.sdk.R
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.SeldeFenParams
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.core.models.AddressData
import com.seldefen.sdk.core.models.ApplicantData
import com.seldefen.sdk.core.networking.SeldeFenRepo
import com.seldefen.sdk.core.util.getDp
import com.seldefen.sdk.core.util.hide
import com.seldefen.sdk.core.util.show
import com.seldefen.sdk.data.models.Field
import com.seldefen.sdk.data.models.JalvoliaObjects
import com.seldefen.sdk.data.models.Product
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.data.models.WorkflowResponse
import com.seldefen.sdk.data.models.WorkflowStep
import com.seldefen.sdk.data.models.WorkflowStepForSubmit
import com.seldefen.sdk.data.models.WorkflowVerificationRequestBody
import com.seldefen.sdk.data.models.networking.EnrolRequestData
import com.seldefen.sdk.data.models.networking.EnrolResponseData
import com.seldefen.sdk.data.models.networking.JalvoliaCredentials
import com.seldefen.sdk.data.models.networking.JalvoliaResultMeta
import com.seldefen.sdk.databinding.FragmentProductFieldsBinding
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.ui.EXTRA_KEY_PRODUCT
import com.seldefen.sdk.ui.EXTRA_KEY_WORKFLOW_STEP
import com.seldefen.sdk.ui.EXTRA_KEY_WORKFLOW_STEPS_COUNT
import com.seldefen.sdk.ui.PROD_CODE_LIVENESS_OCR
import com.seldefen.sdk.ui.PROD_CODE_OCR
import com.seldefen.sdk.ui.PROD_CODE_VERIFIND
import com.seldefen.sdk.ui.PROD_CODE_VERIFIND_4D
import com.seldefen.sdk.ui.PROD_KEYWORD_AUTHENTICATION
import com.seldefen.sdk.ui.PROD_KEYWORD_FACE_VERIFICATION
import com.seldefen.sdk.ui.PROD_KEYWORD_LIVENESS
import com.seldefen.sdk.ui.TaskResult
import com.seldefen.sdk.ui.dialog.ErrorDialog
import com.seldefen.sdk.ui.dialog.StatusDialog
import com.seldefen.sdk.ui.fragments.SeldeFenBaseFragment
import com.seldefen.sdk.ui.productFieldsLogcat
import com.seldefen.sdk.views.v2.BaseTextInputFieldView
import com.seldefen.sdk.views.v2.OptionSelectFieldConnector
import com.seldefen.sdk.views.v2.OptionSelectFieldView
import com.seldefen.sdk.views.v2.TextInputFieldView
import com.seldefen.sdk.ui.ErrorMsg
import com.seldefen.sdk.vendor.VendorSession
import com.seldefen.sdk.vendor.VendorSessionConfig
import com.seldefen.sdk.vendor.jalvolia.JalvoliaVendorSession
import com.jalvolia.sdk.JalvoLiaFaceScanResultCallback
import com.jalvolia.sdk.JalvoLiaIDScanResult
import com.jalvolia.sdk.JalvoLiaIDScanResultCallback
import com.jalvolia.sdk.JalvoLiaSDK
import com.jalvolia.sdk.JalvoLiaSessionResult

/**
 * The fields of one product (and of the applicant) built from the product's definition, filled in
 * and submitted: as an enrolment in collection mode, as the current step in workflow mode.
 */
class ProductFieldsFragment : SeldeFenBaseFragment(R.layout.fragment_product_fields), FieldsManager,
    VendorSession.SessionListener {

    /** What the screen shows and what its handlers read. */
    class Props {
        var subjectProduct: Product = Product()
        val fieldViewsMap: MutableMap<String, View> = linkedMapOf()
        val applicantFieldViewsMap: MutableMap<String, View> = linkedMapOf()
        var launchParams: SeldeFenParams = SeldeFenParams()
    }

    val props = Props()
    var jalvoliaObjects: JalvoliaObjects? = null
    var pendingWorkflowResponse: WorkflowResponse? = null

    private var _binding: FragmentProductFieldsBinding? = null
    private val binding get() = _binding!!
    private val verificationViewModel by lazy { ViewModelProvider(this)[VerificationViewModel::class.java] }
    private val connectors = mutableListOf<OptionSelectFieldConnector>()
    private var workflowStep: WorkflowStep? = null

    val productCode: String
        get() = props.subjectProduct.code.ifEmpty { props.launchParams.productCode ?: "" }

    val isWorkflow: Boolean
        get() = seldeFenActivity.isWorkflowMode

    fun isVerifind4d() = normalizeProductCode(productCode) == PROD_CODE_VERIFIND_4D

    private fun isVerifind() = isVerifind4d() || normalizeProductCode(productCode) == PROD_CODE_VERIFIND

    /** Biometrics and ID scan products, which run through the vendor's session. */
    fun isVendorDependent(): Boolean = normalizeProductCode(productCode).let { code ->
        listOf(PROD_KEYWORD_LIVENESS, PROD_KEYWORD_FACE_VERIFICATION, PROD_KEYWORD_AUTHENTICATION).any { code.contains(it) } ||
            code == PROD_CODE_OCR || code == PROD_CODE_LIVENESS_OCR
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = FragmentProductFieldsBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        props.launchParams = seldeFenActivity.seldeFenParams
        workflowStep = arguments?.getSerializable(EXTRA_KEY_WORKFLOW_STEP) as? WorkflowStep

        binding.continueBtn.setOnClickListener { submit() }
        binding.closeBtn.setOnClickListener { exitWithError("Verification cancelled") }
        binding.backButton.setOnClickListener { seldeFenActivity.onBackPressedDispatcher.onBackPressed() }
        workflowStep?.let {
            binding.stepIndicatorSection.show()
            binding.stepCountTv.text = "Step ${it.stepNumber} of ${arguments?.getInt(EXTRA_KEY_WORKFLOW_STEPS_COUNT)}"
        }

        verificationViewModel.fieldOptionsLD.observe(viewLifecycleOwner, FunctionObserverAdapter(TaskResultHandler(this)))
        verificationViewModel.postLiveData.observe(viewLifecycleOwner) { onEnrolmentResult(it) }
        verificationViewModel.updatePostLiveData.observe(viewLifecycleOwner) { onEnrolmentResult(it) }
        verificationViewModel.productDataLD.observe(viewLifecycleOwner) { result ->
            when (result) {
                is TaskResult.Loading -> setProgressVisible(result.isLoading)
                is TaskResult.Success -> showProduct(result.data)
                is TaskResult.Fail -> displayErrorDialog(result.errorMsg.userMessage, true)
            }
        }

        val product = arguments?.getSerializable(EXTRA_KEY_PRODUCT) as? Product
        if (product != null) showProduct(product)
        else verificationViewModel.actionFetchProduct(props.launchParams.normalizeProductCode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun applyTheme(config: UiConfig) {
        binding.continueBtn.setBackgroundColor(config.primaryColor)
    }

    private fun showProduct(product: Product) {
        props.subjectProduct = product
        binding.screenTitle.text = product.displayName
        binding.productInfoTv.text = product.displayName
        binding.productDesc.text = product.description
        populateApplicantFields()
        populateProductFields()
        if (product.fields.isEmpty() && product.applicantFields.isEmpty()) binding.tvNoFields.show()
    }

    override fun populateApplicantFields() {
        props.applicantFieldViewsMap.clear()
        binding.applicantLayout.removeAllViews()
        props.subjectProduct.applicantFields.forEach { field ->
            field.parentCode = "applicant"
            val view = buildFieldView(field)
            props.applicantFieldViewsMap[field.code] = view
            binding.applicantLayout.addView(view)
        }
        if (props.applicantFieldViewsMap.isEmpty()) binding.applicantInfoSection.hide()
        connectDependentFields(props.subjectProduct.applicantFields, props.applicantFieldViewsMap)
    }

    override fun populateProductFields() {
        props.fieldViewsMap.clear()
        binding.productLayout.removeAllViews()
        props.subjectProduct.fields.forEach { field ->
            // The service's form of the code, whose parent codes the prefill's FieldCodeName names.
            field.parentCode = "verify_${normalizeProductCode(props.subjectProduct.code)}_sub"
            val view = buildFieldView(field)
            props.fieldViewsMap[field.code] = view
            binding.productLayout.addView(view)
        }
        connectDependentFields(props.subjectProduct.fields, props.fieldViewsMap)
    }

    override fun buildFieldView(field: Field): View {
        field.productFieldCode = "${field.parentCode}::${field.code}"
        val product = props.subjectProduct
        val view: BaseTextInputFieldView = if (field.isDropdownField())
            OptionSelectFieldView(requireContext(), field, product, props.launchParams)
        else TextInputFieldView(requireContext(), field, product, props.launchParams)
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            .apply { bottomMargin = getDp(8) }
        return view
    }

    /**
     * A dropdown whose options come from a URL names the field it depends on (its option data's
     * key); each choice in that field fetches the options for it.
     */
    private fun connectDependentFields(fields: List<Field>, views: Map<String, View>) {
        fields.filter { it.isDropdownUrl() }.forEach { field ->
            val receiver = views[field.code] as? OptionSelectFieldView ?: return@forEach
            val providerCode = field.optionData?.key.orEmpty()
            val provider = views[providerCode] as? OptionSelectFieldView
            val deps = hashMapOf<String, Any>(DEP_RECEIVER_FIELD_CODE to field.code, DEP_PROVIDER_FIELD_CODE to providerCode)
            val url = field.optionData?.url.orEmpty()
            if (provider == null) {
                verificationViewModel.actionFetchOptionsFromUrl(url, deps)
                return@forEach
            }
            connectors += OptionSelectFieldConnector().apply {
                connect(provider, receiver) { option ->
                    if (option != null) {
                        receiver.setLoading(true)
                        verificationViewModel.actionFetchOptionsFromUrl("$url/${Uri.encode(option.value)}", deps)
                    }
                }
            }
        }
    }

    /** Validates every field, showing each one's error; true when all pass. */
    private fun validateFields(): Boolean {
        var valid = true
        (props.applicantFieldViewsMap.values + props.fieldViewsMap.values).forEach { view ->
            val field = view as? BaseTextInputFieldView ?: return@forEach
            val result = field.validate()
            field.setFieldError(if (result.pass) null else result.error)
            if (!result.pass) valid = false
        }
        return valid
    }

    private fun fieldValues(views: Map<String, View>): HashMap<String, Any> {
        val values = hashMapOf<String, Any>()
        views.forEach { (code, view) -> (view as? BaseTextInputFieldView)?.let { values[code] = it.getFieldValue() } }
        return values
    }

    /** The launch's applicant with what the applicant fields hold. */
    fun applicantData(): ApplicantData {
        val applicant = (props.launchParams.inputData.applicant ?: ApplicantData()).copy()
        val values = fieldValues(props.applicantFieldViewsMap)
        (values["firstname"] as? String)?.let { applicant.firstname = it }
        (values["lastname"] as? String)?.let { applicant.lastname = it }
        (values["middlename"] as? String)?.let { applicant.middlename = it }
        (values["phone"] as? String)?.let { applicant.phone = it }
        (values["dob"] as? String)?.let { applicant.dob = it }
        (values["email"] as? String)?.let { applicant.email = it }
        (values["gender"] as? String)?.let { applicant.gender = it }
        (values["idType"] as? String)?.let { applicant.idType = it }
        (values["idNumber"] as? String)?.let { applicant.idNumber = it }
        return applicant.nullifyEmptyProps()
    }

    /** The launch's address with what the product fields hold. */
    fun addressData(): AddressData {
        val address = (props.launchParams.inputData.address ?: AddressData()).copy()
        val values = fieldValues(props.fieldViewsMap)
        (values["street"] as? String)?.let { address.address = it }
        (values["address"] as? String)?.let { address.address = it }
        (values["city"] as? String)?.let { address.city = it }
        (values["lga"] as? String)?.let { address.lga = it }
        (values["state"] as? String)?.let { address.state = it }
        (values["region"] as? String)?.let { address.region = it }
        (values["district"] as? String)?.let { address.district = it }
        (values["county"] as? String)?.let { address.county = it }
        (values["subCounty"] as? String)?.let { address.subCounty = it }
        (values["constituency"] as? String)?.let { address.constituency = it }
        (values["municipality"] as? String)?.let { address.municipality = it }
        (values["zone"] as? String)?.let { address.zone = it }
        (values["digitalAddress"] as? String)?.let { address.digitalAddress = it }
        (values["town"] as? String)?.let { address.town = it }
        return address.nullifyEmptyProps()
    }

    private fun submit() {
        if (!validateFields()) return
        binding.continueBtn.isEnabled = false
        // A Verifind product goes on to the address confirmation, which submits it.
        if (isVerifind()) ConfirmLocationNavigator(this)()
        else if (isVendorDependent()) startVendorSession()
        else submitFields()
    }

    private fun submitFields() = if (isWorkflow) submitWorkflowStep() else submitEnrolment()

    /** Biometrics and ID scans run in the vendor's session first; its result is submitted with the fields. */
    private fun startVendorSession() {
        val keys = clientSession.jalvoliaCredentials ?: JalvoliaCredentials()
        JalvoliaVendorSession(requireContext(),
            VendorSessionConfig(keys.deviceKeyIdentifier, keys.publicFaceScanEncryptionKey, keys.productionKeyText))
            .start(productCode, this)
    }

    override fun onJalvoliaSessionResult(result: JalvoLiaSessionResult, callback: JalvoLiaFaceScanResultCallback) {
        SessionResultToast(this, result)()
        jalvoliaObjects = (jalvoliaObjects ?: JalvoliaObjects()).apply {
            sessionResult = result; faceScanResultCallback = callback
            xUserAgent = JalvoLiaSDK.createJalvoLiaAPIUserAgentString(result.sessionToken)
        }
        submitFields()
    }

    override fun onJalvoliaIdScanResult(result: JalvoLiaIDScanResult, callback: JalvoLiaIDScanResultCallback) {
        JalvoLiaResultLogger(result)()
        jalvoliaObjects = (jalvoliaObjects ?: JalvoliaObjects()).apply {
            scanResult = result; idScanResultCallback = callback
            xUserAgent = JalvoLiaSDK.createJalvoLiaAPIUserAgentString(result.sessionToken)
        }
        submitFields()
    }

    override fun onError(error: ErrorMsg) {
        enableSubmitButton()
        if (error.isToastBehaviour()) showToast(error.userMessage) else displayErrorDialog(error.userMessage, false)
    }

    private fun submitEnrolment() {
        val data = EnrolRequestData(
            source = Conf.retrieveSource(),
            sdkVersion = SDK_VERSION,
            customerReference = props.launchParams.customerReference,
            xUserAgent = jalvoliaObjects?.xUserAgent ?: "",
            productCode = productCode,
            data = fieldValues(props.fieldViewsMap),
            applicant = applicantData(),
            logId = jalvoliaObjects?.logId?.toString(),
        )
        // An enrolment made earlier on this screen is updated rather than posted again.
        if (jalvoliaObjects?.logId != null) verificationViewModel.actionUpdateEnrolmentRequest(data)
        else verificationViewModel.actionSendPostEnrolmentRequest(data)
    }

    private fun onEnrolmentResult(result: TaskResult<EnrolResponseData>) {
        // A vendor scan's enrolment goes back to the vendor's session: the ID scan's result, else the face scan's.
        if (jalvoliaObjects?.scanResult != null) return IdScanEnrolmentResultHandler(this)(result)
        if (jalvoliaObjects?.sessionResult != null) return EnrolmentResultHandler(this)(result)
        when (result) {
            is TaskResult.Loading -> setProgressVisible(result.isLoading)
            is TaskResult.Success -> EnrolSubmitHandler(result.data, this)()
            is TaskResult.Fail -> onError(result.errorMsg)
        }
    }

    private fun submitWorkflowStep() {
        val step = workflowStep ?: return
        val clientSession = clientSession
        val body = WorkflowVerificationRequestBody(
            applicant = applicantData(),
            customerReference = props.launchParams.customerReference,
            workflowId = props.launchParams.workflowId ?: 0L,
            verificationId = clientSession.flowRequestId,
            deviceFingerprint = clientSession.deviceFingerprint,
            sessionStartedAt = DateUtil.toIsoUtc(),
            step = WorkflowStepForSubmit(step.stepNumber, step.serviceCode, productCode, fieldValues(props.fieldViewsMap)),
            source = Conf.retrieveSource(),
            sdkVersion = SDK_VERSION,
            xUserAgent = jalvoliaObjects?.xUserAgent,
        )
        SeldeFenRepo(requireContext()).submitWorkflowStep(body) {
            @Suppress("UNCHECKED_CAST")
            WorkflowResultHandler(this, step.stepNumber)(it as Result<WorkflowResponse?>)
        }
    }

    fun enableSubmitButton() {
        _binding?.continueBtn?.isEnabled = true
    }

    fun setProgressVisible(visible: Boolean) {
        val b = _binding ?: return
        if (visible) b.buttonProgressIndicator.show() else b.buttonProgressIndicator.hide()
        b.continueBtn.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }

    /** An error dialog; accepting it ends the SDK with the message when [exitOnAccept]. */
    fun displayErrorDialog(message: String, exitOnAccept: Boolean) {
        ErrorDialog.Builder()
            .title("Error")
            .body(message)
            .acceptButtonText(if (exitOnAccept) "Exit" else "OK")
            .onAcceptAction(ExitWithErrorAction(this, message, exitOnAccept))
            .fragmentManager(childFragmentManager)
            .show()
    }

    fun showSuccessStatusMessage(message: String, action: (StatusDialog.State) -> Unit) {
        StatusDialog.show(message, StatusDialog.State.SUCCESS, childFragmentManager, action)
    }

    fun showErrorStatusMessage(message: String, action: (StatusDialog.State) -> Unit) {
        StatusDialog.show(message, StatusDialog.State.FAILURE, childFragmentManager, action)
    }

    fun showFailureMessage(message: String) {
        ShowErrorStatusAction(this)(message, NoOpAction)
    }

    fun showProgressStatusMessage(message: String) {
        StatusDialog.show(message, StatusDialog.State.LOADING, childFragmentManager)
    }

    fun handleFailedWorkflowVerification(response: WorkflowResponse) {
        showErrorStatusMessage("${props.subjectProduct.displayName} verification failed", VerificationFailedHandler(this, response))
    }

    /** Runs [onSuccess] once the vendor's scan result is passed on, or tells the user it failed. */
    fun handleJalvoliaOnSubmitSuccess(meta: JalvoliaResultMeta?, status: String, onSuccess: () -> Unit) {
        if (meta == null || status.lowercase() == "failed") {
            JalvoliaUnsuccessfulAction(this)()
            jalvoliaObjects?.faceScanResultCallback?.cancel()
            return
        }
        ProceedJalvoliaAction(meta, this)()
        onSuccess()
    }

    fun handleSubmitError(e: Exception) {
        productFieldsLogcat.logger().scope("handleSubmitError()").debug("--> ${e.message}")
        seldeFenActivity.backend?.logException(e, "ProductFieldsFragment submit")
    }
}

internal const val SDK_VERSION = "1.1.45"
