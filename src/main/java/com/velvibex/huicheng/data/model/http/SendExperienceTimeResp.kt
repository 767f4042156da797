/*
 * Response type for sending experience time; it adds nothing to HttpResponse.
 */
package com.velvibex.huicheng.data.model.http

import com.velvibex.huicheng.data.model.HttpResponse

class SendExperienceTimeResp: HttpResponse<SendExperienceTimeResp>(){

}
