package com.velvibex.huicheng.data.model.http

import com.velvibex.huicheng.data.model.HttpResponse

/**
 * Response type for the token login; it declares no fields beyond HttpResponse.
 */
class TokenLoginResp : HttpResponse<TokenLoginResp>()
