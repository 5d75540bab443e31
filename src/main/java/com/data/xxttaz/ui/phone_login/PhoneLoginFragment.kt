/*
 * Drives a phone-number and SMS-code login screen: the user enters a number, requests a code,
 * types it and submits, and every input check runs here before PhoneLoginViewModel is called. A
 * code request calls getPhoneCode, and the view model's verifyCodeState answer either starts a
 * 60-second countdown or resets the button. While the countdown runs, the shared timeRunning flag
 * blocks new requests. Submitting calls phoneLogin, and a true loginState posts true on the
 * "login_state" LiveEventBus channel, optionally starts nextIntent, then finishes the host
 * activity.
 */
package com.data.xxttaz.ui.phone_login

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.data.xxttaz.R
import com.data.xxttaz.base.fragment.BaseFragment
import com.data.xxttaz.ui.web.WebViewActivity
import com.data.xxttaz.util.RegexUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wukangjie.baselib.base.viewmodel.BaseViewModel

import kotlinx.android.synthetic.main.fragment_phone_login.view.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class PhoneLoginFragment : BaseFragment() {

    companion object {
        /**
         * If nextIntent is not null, it is started after a successful login, just before the host
         * activity finishes.
         */
        fun newInstance(nextIntent: Intent?): PhoneLoginFragment{
            val fragment = PhoneLoginFragment()
            fragment.nextIntent = nextIntent
            return fragment
        }
    }

    private val mViewModel: PhoneLoginViewModel by viewModel()

    /**
     * Assigned only through newInstance; when it stays null, a successful login just finishes the
     * host activity.
     */
    private var nextIntent: Intent? = null

    /**
     * Set true when a code send succeeds and back to false when the countdown ends or a send
     * fails; the code button's click handler reads it to refuse overlapping requests.
     */
    private var timeRunning = false

    //倒计时的对象
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        // The timer runs 60000 ms in 1000 ms steps, and integer division shows whole seconds, so
        // 59400 ms left displays as 59.
        override fun onTick(millisUntilFinished: Long) {
            //每一秒会触发一次
            view!!.phoneCodeGet?.setText((millisUntilFinished / 1000).toString() + "秒后重发")
            view!!.phoneCodeGet?.setTextColor(ContextCompat.getColor(_mActivity, R.color.text_color_9))
        }

        // Resets the flag and the label, because a timer that finishes on its own skips
        // stopCountDownTimer.
        override fun onFinish() {
            //倒计时结束
            timeRunning = false
            // The label is updated only if the code button can be found in the current view.
            view!!.phoneCodeGet?.let {
                view!!.phoneCodeGet.text = "重新获取"
                view!!.phoneCodeGet.setTextColor(ContextCompat.getColor(_mActivity, R.color.theme_color))
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_phone_login

    override fun initView() {
        // Shows the code field's clear button only while the field holds text; the phone field
        // gets the same watcher in initData.
        view!!.phoneLoginCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()){
                    view!!.phoneCodeClear.visibility = View.VISIBLE
                }else{
                    view!!.phoneCodeClear.visibility = View.GONE
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })
        // The phone field gets focus and the soft keyboard on entry, since it must be filled
        // before a code can be requested.
        view!!.phoneLoginPhone.requestFocus()
        showSoftInput(view!!.phoneLoginPhone)
        //协议
        val protocolStyle = SpannableStringBuilder()
        // Each bracketed agreement title gets its own ClickableSpan that opens its page in
        // WebViewActivity; SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after a title from joining
        // its link.
        protocolStyle.append("已阅读并同意")
            .append("《用户服务协议》", object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.toActivity(_mActivity, "https://www.app.example/lives/9001.html")
                }

                // The link is drawn in the blue text colour without an underline, replacing the
                // default link look.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(_mActivity,R.color.text_color_blue)
                    ds.isUnderlineText = false
                }
            }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("及")
            .append("《隐私协议》", object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.toActivity(_mActivity, "https://www.app.example/lives/9002.html")
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(_mActivity,R.color.text_color_blue)
                    ds.isUnderlineText = false
                }
            }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The spans react to taps only once the LinkMovementMethod set on the next line is
        // installed.
        view!!.loginPrivacy.text = protocolStyle
        //可点击
        view!!.loginPrivacy.movementMethod = LinkMovementMethod()
    }

    override fun initData() {
        view!!.phoneLoginClose.setOnClickListener {
            _mActivity.finish()
        }
        view!!.phoneLoginClear.setOnClickListener {
            view!!.phoneLoginPhone.setText("")
            view!!.phoneLoginClear.visibility = View.GONE
        }
        view!!.phoneCodeClear.setOnClickListener {
            view!!.phoneLoginCode.setText("")
            view!!.phoneCodeClear.visibility = View.GONE
        }
        // The checks run in order: agreement box ticked, exact mobile-number match, non-empty
        // code. The first one that fails shows a toast and stops the login; the code's content is
        // not checked beyond being non-empty.
        view!!.phoneLoginLogin.setOnClickListener {
            if (!view!!.check_box.isChecked){
                Toast.makeText(_mActivity,"请阅读并同意用户服务协议及隐私协议",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val phoneNumber = view!!.phoneLoginPhone.text
            if (!RegexUtils.isMobileExact(phoneNumber)){
                Toast.makeText(_mActivity,"请输入正确的手机号",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val code = view!!.phoneLoginCode.text
            if (TextUtils.isEmpty(code)){
                Toast.makeText(_mActivity,"请输入验证码",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            mViewModel.phoneLogin(view!!.phoneLoginPhone.text.toString(),view!!.phoneLoginCode.text.toString())
        }
        view!!.phoneCodeGet.setOnClickListener {
            val phoneNumber = view!!.phoneLoginPhone.text
            // The number is validated before the countdown flag, so an invalid number gets its own
            // toast even while a countdown runs.
            if (!RegexUtils.isMobileExact(phoneNumber)){
                Toast.makeText(_mActivity,"请输入正确的手机号",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (timeRunning) {
                Toast.makeText(_mActivity,"请稍后再试",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The countdown does not start here; it waits until verifyCodeState reports whether
            // the send succeeded.
            mViewModel.getPhoneCode(view!!.phoneLoginPhone.text.toString())
        }
        view!!.phoneLoginPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()){
                    view!!.phoneLoginClear.visibility = View.VISIBLE
                }else{
                    view!!.phoneLoginClear.visibility = View.GONE
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun createObserver() {
        mViewModel.apply {
            //获取验证码
            verifyCodeState.observe(this@PhoneLoginFragment, {
                // True means the code was sent and starts the countdown; false cancels any running
                // countdown and makes the button usable again.
                if (it){
                    Toast.makeText(_mActivity,"发送成功，请注意查收",Toast.LENGTH_SHORT).show()
                    startCountDownTimer()
                }else{
                    Toast.makeText(_mActivity,"发送失败，请稍后重试",Toast.LENGTH_SHORT).show()
                    stopCountDownTimer()
                }
            })
            //登录
            loginState.observe(this@PhoneLoginFragment, {
                // A false loginState is ignored here, so the screen stays open for another try.
                if (it){
                    Toast.makeText(_mActivity,"登录成功",Toast.LENGTH_SHORT).show()
                    // Tells any LiveEventBus observer of "login_state" that the user is now logged
                    // in.
                    LiveEventBus.get("login_state", Boolean::class.java).post(true)
                    // nextIntent is started before finish, while the host activity is still alive
                    // to launch it.
                    if (nextIntent != null){
                        startActivity(nextIntent)
                    }
                    _mActivity.finish()
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops later ticks, which call view!! and would throw once the view is
        // gone.
        countDownTimer.cancel()
    }

    private fun startCountDownTimer() {
        // The flag is set before the timer starts, so a tap during the countdown is always
        // refused.
        timeRunning = true
        countDownTimer.start()
    }

    private fun stopCountDownTimer() {
        // cancel stops onFinish from running, so this method restores the label, colour and flag
        // itself.
        countDownTimer.cancel()
        view!!.phoneCodeGet.text = "重新获取"
        view!!.phoneCodeGet.setTextColor(ContextCompat.getColor(_mActivity, R.color.theme_color))
        timeRunning = false
    }

    /**
     * Passes this screen's view model to BaseFragment.
     */
    override fun getViewModel(): BaseViewModel  = mViewModel
}
