/*
 * Response type for the verify-code request; it adds nothing to HttpResponse.
 */
package com.velvibex.huicheng.data.model.http

import com.velvibex.huicheng.data.model.HttpResponse

class GetVerifyCodeResp: HttpResponse<GetVerifyCodeResp>(){

}
