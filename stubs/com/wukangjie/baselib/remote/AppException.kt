// Stand-in for the maker's base library (com.wukangjie.baselib): a failed request as the view models see it.
package com.wukangjie.baselib.remote

/**
 * errCode is the server's code, the HTTP status, or a negative code for a failure before a response was read;
 * errorMsg is a message the user can read.
 */
class AppException(val errCode: Int, val errorMsg: String) : Exception(errorMsg)
