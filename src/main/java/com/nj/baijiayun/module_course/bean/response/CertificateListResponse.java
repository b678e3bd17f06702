package com.nj.baijiayun.module_course.bean.response;

import com.nj.baijiayun.module_common.base.callback;
import com.nj.baijiayun.module_course.bean.CertificateBean;

/**
 * Response wrapper whose payload type is CertificateBean; it adds nothing to callback.
 */
public class CertificateListResponse extends callback<CertificateBean> {
}
