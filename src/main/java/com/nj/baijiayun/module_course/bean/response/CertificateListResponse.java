package com.nj.baijiayun.module_course.bean.response;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_course.bean.CertificateBean;

import java.util.List;

/**
 * Response wrapper whose payload is a list of CertificateBean; it adds nothing to DataResponse.
 */
public class CertificateListResponse extends DataResponse<List<CertificateBean>> {
}
