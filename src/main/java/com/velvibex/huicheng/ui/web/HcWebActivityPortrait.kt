package com.velvibex.huicheng.ui.web

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Portrait route; RouterProxy turns "/page/web" into this path on phones.
 */
@Route(path = "/page/web_portrait")
class HcWebActivityPortrait : HcWebActivity()
