@file:JvmName("PhoneLoginActivityKt")

package com.data.xxttaz.ui.phone_login

/**
 * Extra key for the optional intent handed on to the login fragment.
 */
const val LOGIN_INTENT = "login_intent"
