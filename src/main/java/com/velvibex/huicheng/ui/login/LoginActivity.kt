package com.velvibex.huicheng.ui.login

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvibex.huicheng.R
import com.velvibex.huicheng.binding.LoginBinding
import com.velvibex.huicheng.data.model.http.GetVerifyCodeResp
import com.velvibex.huicheng.data.model.http.LoginResp
import com.velvibex.huicheng.init.RouterProxy
import com.velvibex.huicheng.net.http.HttpCallback
import com.velvibex.huicheng.ui.TransitionActivity
import com.velvibex.huicheng.ui.region.ReginActivity
import com.velvibex.huicheng.ui.region.ReginData
import com.velvibex.huicheng.util.AppUtils
import com.velvibex.huicheng.util.ToastUtil
import com.velvibex.huicheng.util.setOnFastClickListener

/**
 * Phone, area code and verify code login. A successful login finishes with RESULT_OK.
 */
@Route(path = "/page/login")
open class LoginActivity : TransitionActivity() {
    private val binding by lazy { LoginBinding.inflate(layoutInflater) }
    private val loginViewModel by lazy { ViewModelProviders.of(this).get(LoginViewModel::class.java) }
    private var areaCode = "86"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        showArea()
        binding.back.setOnFastClickListener { finish() }
        binding.countryCode.setOnFastClickListener { openRegin() }
        binding.ivRegin.setOnFastClickListener { openRegin() }
        binding.userAgreement.setOnFastClickListener {
            RouterProxy.navigate("/page/web", mapOf("title" to getString(R.string.user_agreement), "url" to AGREEMENT_URL))
        }
        loginViewModel.getStatusLiveData().observe(this) { count ->
            binding.getVerifyCode.isEnabled = count <= 0
            binding.getVerifyCode.text = if (count > 0) "${count}s" else "获取验证码"
        }
        binding.getVerifyCode.setOnFastClickListener {
            val phone = phone() ?: return@setOnFastClickListener
            loginViewModel.sendVerifyCode(phone, areaCode, object : HttpCallback<GetVerifyCodeResp> {
                override fun onSuccess(data: GetVerifyCodeResp) = ToastUtil.show("验证码已发送")

                override fun onError(t: Throwable) = ToastUtil.show(t.message ?: "发送失败")
            })
        }
        binding.loginRegisterButton.setOnFastClickListener {
            val phone = phone() ?: return@setOnFastClickListener
            val code = binding.verifyCodeEdit.text.toString().trim()
            if (code.isEmpty()) {
                ToastUtil.show("请输入正确的验证码")
                return@setOnFastClickListener
            }
            loginViewModel.login(phone, code, areaCode, object : HttpCallback<LoginResp> {
                override fun onSuccess(data: LoginResp) {
                    setResult(RESULT_OK)
                    finish()
                }

                override fun onError(t: Throwable) = ToastUtil.show(t.message ?: "登录失败")
            })
        }
    }

    /** The entered phone, or null after a toast when it is empty. */
    private fun phone(): String? {
        val phone = binding.phoneNumberEdit.text.toString().trim()
        if (phone.isEmpty()) ToastUtil.show("请输入正确的手机号")
        return phone.takeIf { it.isNotEmpty() }
    }

    private fun openRegin() {
        RouterProxy.navigate("/page/regin", activity = this, requestCode = REQUEST_REGIN)
    }

    private fun showArea() {
        binding.countryCode.text = "+$areaCode"
        AppUtils.getFlagBitmapByCode(areaCode, this)?.let { binding.ivRegin.setImageBitmap(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val regin = data?.getSerializableExtra(ReginActivity.EXTRA_REGIN) as? ReginData
        if (requestCode == REQUEST_REGIN && resultCode == RESULT_OK && regin != null) {
            areaCode = regin.data
            showArea()
        }
    }

    companion object {
        private const val REQUEST_REGIN = 300
        private const val AGREEMENT_URL = "https://www.agreement-site.example/j.php?a=1#/"
    }
}
